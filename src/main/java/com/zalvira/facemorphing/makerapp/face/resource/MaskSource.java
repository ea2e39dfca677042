/*
 * Builds ten mask entries from asset paths when the object is created and serves them by index.
 * The constructor calls addMasks, which appends them through buildMask in key order, and
 * getResource and getItem read that list by position.
 */
package com.zalvira.facemorphing.makerapp.face.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.manager.ResourceProvider;

public class MaskSource implements ResourceProvider {

	private Context context;
	private List<OnlineResource> masks;

	public MaskSource(Context context) {
		masks = new ArrayList<OnlineResource>();
		this.context = context;
		addMasks();
	}

	/**
	 * Public and append-only, like the constructor call: each further call adds ten more entries
	 * under the same keys.
	 */
	public void addMasks() {
		// Keys are padded to three digits but asset paths are not, so "mask_010" pairs with
		// "mask/10.png", and getItem(9) returns that entry.
		masks.add(buildMask("mask_001", "mask/1.png"));
		masks.add(buildMask("mask_002", "mask/2.png"));
		masks.add(buildMask("mask_003", "mask/3.png"));
		masks.add(buildMask("mask_004", "mask/4.png"));
		masks.add(buildMask("mask_005", "mask/5.png"));
		masks.add(buildMask("mask_006", "mask/6.png"));
		masks.add(buildMask("mask_007", "mask/7.png"));
		masks.add(buildMask("mask_008", "mask/8.png"));
		masks.add(buildMask("mask_009", "mask/9.png"));
		masks.add(buildMask("mask_010", "mask/10.png"));
	}

	/**
	 * Unlike the other sources, no setType(...) call is made on the resource.
	 */
	protected OnlineResource buildMask(String key, String assertPath) {
		OnlineResource resource = new OnlineResource();
		resource.setContext(context);
		resource.setKey(key);
		resource.setAssetName(assertPath);
		resource.setResourceType(BaseResource.ResourceType.ASSERT);
		return resource;
	}

	@Override
	public int getSize() {
		return masks.size();
	}

	@Override
	public BaseResource getResource(int index) {
		return getItem(index);
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0 to getSize() - 1, which is 0 to 9 after
	 * construction.
	 */
	public OnlineResource getItem(int index) {
		return masks.get(index);
	}

}
