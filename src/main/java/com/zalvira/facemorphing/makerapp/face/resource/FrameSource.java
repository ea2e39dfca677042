/*
 * Builds a fixed set of picture frame entries from asset paths when the object is created and
 * serves them by index. addFrames runs in the constructor and appends eight entries: buildFrame
 * creates the first four with an image URL and buildFrameIcon creates the last four with only an
 * icon. getResource and getItem both read the same list by position.
 */
package com.zalvira.facemorphing.makerapp.face.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.manager.ResourceProvider;

public class FrameSource implements ResourceProvider {

	private Context context;
	private List<OnlineResource> frames;

	public FrameSource(Context context) {
		frames = new ArrayList<OnlineResource>();
		this.context = context;
		addFrames();
	}

	/**
	 * Public and append-only: the constructor already calls it once, so each further call adds
	 * eight more entries, and getSize() becomes 16 after one extra call.
	 */
	public void addFrames() {
		// Index 0 gets an empty string as its URL, while indexes 1 to 3 name a frame image such as
		// "frame/frame1.png".
		frames.add(buildFrame("frame", "frame/icon.png", ""));
		frames.add(buildFrame("frame.frame1", "frame/frame1_icon.png", "frame/frame1.png"));
		frames.add(buildFrame("frame.frame2", "frame/frame2_icon.png", "frame/frame2.png"));
		frames.add(buildFrame("frame.frame3", "frame/frame3_icon.png", "frame/frame3.png"));
		frames.add(buildFrameIcon("frame.frame4", "frame/frame4_icon.png"));
		frames.add(buildFrameIcon("frame.frame5", "frame/frame5_icon.png"));
		frames.add(buildFrameIcon("frame.frame6", "frame/frame6_icon.png"));
		frames.add(buildFrameIcon("frame.frame7", "frame/frame7_icon.png"));
	}
	
	protected OnlineResource buildFrame(String key, String assertPath,
			String framePath) {
		OnlineResource resource = new OnlineResource();
		resource.setContext(context);
		resource.setKey(key);
		resource.setAssetName(assertPath);
		resource.setResourceType(BaseResource.ResourceType.ASSERT);
		resource.setType(BaseResource.ResourceType.ASSERT);
		resource.setUrl(framePath);
		return resource;
	}

	/**
	 * Frames 4 to 7 come from here: icon only, ONLINE passed to setType(), and no setUrl(String).
	 */
	protected OnlineResource buildFrameIcon(String key, String assertPath) {
		OnlineResource resource = new OnlineResource();
		resource.setContext(context);
		resource.setKey(key);
		resource.setAssetName(assertPath);
		resource.setResourceType(BaseResource.ResourceType.ASSERT);
		resource.setType(BaseResource.ResourceType.ONLINE);
		return resource;
	}

	@Override
	public int getSize() {
		return frames.size();
	}

	@Override
	public BaseResource getResource(int index) {
		return getItem(index);
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0 to getSize() - 1, which is 0 to 7 after
	 * construction.
	 */
	public OnlineResource getItem(int index) {
		return frames.get(index);
	}

}
