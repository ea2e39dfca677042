package com.zalvira.facemorphing.makerapp.face.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.c_2;
import org.cyvirix.lib.resource.d_2;
import org.cyvirix.lib.resource.manager.a_2;

/**
 * Eight frames in fixed order. Index 0, "frame", passes an empty string where the others pass an
 * image path.
 */
public class FrameSource implements a_2 {

	private Context context;
	private List<c_2> frames;

	public FrameSource(Context context) {
		frames = new ArrayList<c_2>();
		// context is set before addFrames because every builder hands it to the resource.
		this.context = context;
		addFrames();
	}

	/**
	 * Appends without clearing. The constructor already calls this, so a further call duplicates
	 * all eight frames.
	 */
	public void addFrames() {
		frames.add(buildFrame("frame", "frame/icon.png", ""));
		frames.add(buildFrame("frame.frame1", "frame/frame1_icon.png", "frame/frame1.png"));
		frames.add(buildFrame("frame.frame2", "frame/frame2_icon.png", "frame/frame2.png"));
		frames.add(buildFrame("frame.frame3", "frame/frame3_icon.png", "frame/frame3.png"));
		frames.add(buildFrameIcon("frame.frame4", "frame/frame4_icon.png"));
		frames.add(buildFrameIcon("frame.frame5", "frame/frame5_icon.png"));
		frames.add(buildFrameIcon("frame.frame6", "frame/frame6_icon.png"));
		frames.add(buildFrameIcon("frame.frame7", "frame/frame7_icon.png"));
	}
	
	protected c_2 buildFrame(String key, String assertPath,
			String category) {
		c_2 resource = new c_2();
		resource.b(context);
		resource.d(key);
		resource.e(assertPath);
		resource.b(d_2.a_2.ASSERT);
		resource.a(d_2.a_2.ASSERT);
		resource.b(category);
		return resource;
	}

	/**
	 * Frames 4 to 7 come from here: icon only, ONLINE passed to a(), and no b(String).
	 */
	protected c_2 buildFrameIcon(String key, String assertPath) {
		c_2 resource = new c_2();
		resource.b(context);
		resource.d(key);
		resource.e(assertPath);
		resource.b(d_2.a_2.ASSERT);
		resource.a(d_2.a_2.ONLINE);
		return resource;
	}

	@Override
	public int b() {
		return frames.size();
	}

	@Override
	public d_2 b(int index) {
		return getItem(index);
	}

	public c_2 getItem(int index) {
		return frames.get(index);
	}

}
