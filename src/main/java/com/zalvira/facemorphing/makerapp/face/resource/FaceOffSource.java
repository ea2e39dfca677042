/*
 * Builds display-ready face-off entries from fixed asset paths, grouped by a category string, and
 * serves them by index or key to code that reads through ResourceProvider. Each loadCategory call
 * appends the matching groups' entries to one shared list, built by buildItem or
 * buildItemWithImage, and never clears it, so reads only see something after a load. Loading the
 * same group twice appends it twice, and findByName then returns the earlier copy. getResource and
 * getItem read that list by position, and findByName scans it by key.
 */
package com.zalvira.facemorphing.makerapp.face.resource;

import android.content.Context;

import com.zalvira.facemorphing.makerapp.jh8.faceresource.CustomFaceResource;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.manager.ResourceProvider;

/**
 * Holds face-off resources for the groups passed to loadCategory. getSize() and getItem(int) read the list in
 * insertion order, so that order is the display index.
 */
public class FaceOffSource implements ResourceProvider {
	/**
	 * Handed to every resource this class builds through setContext, so it must be set before
	 * loadCategory runs; the constructor takes care of that.
	 */
	private Context context;
	/**
	 * Starts empty and only grows, in the order loadCategory adds entries, which makes the list
	 * position the index used by getItem and getResource.
	 */
	private List<CustomFaceResource> items;

	public FaceOffSource(Context context) {
		items = new ArrayList<CustomFaceResource>();
		this.context = context;
	}

	// A null category loads every group.
	public void loadCategory(String category) {
		// compareTo(...) == 0 is an exact, case-sensitive match, so "Big" or an unknown name adds
		// nothing and leaves getSize() unchanged; with null every block runs, in the order big,
		// cat, dog, grass, tip, giving 7 + 9 + 10 + 14 + 19 = 59 entries.
		if (category == null || category.compareTo("big") == 0) {
			// In each animal group the buildItemWithImage entries come first, so after
			// loadCategory("big") indexes 0 to 2 carry an image path and indexes 3 to 6 do not.
			items.add(buildItemWithImage("faceoff.big.w_tiger", "faceoff/big/w_tiger_icon.png","faceoff/big/w_tiger.png","big"));
			items.add(buildItemWithImage("faceoff.big.panda", "faceoff/big/panda_icon.png","faceoff/big/panda.png","big"));
			items.add(buildItemWithImage("faceoff.big.Leopard", "faceoff/big/Leopard_icon.png","faceoff/big/Leopard.png","big"));
			items.add(buildItem("faceoff.big.wolf", "faceoff/big/wolf_icon.png","big"));
			items.add(buildItem("faceoff.big.w_lion", "faceoff/big/w_lion_icon.png","big"));
			items.add(buildItem("faceoff.big.lion", "faceoff/big/lion_icon.png","big"));
			items.add(buildItem("faceoff.big.bear", "faceoff/big/bear_icon.png","big"));
			
		}
		if (category == null || category.compareTo("cat") == 0) {
			items.add(buildItemWithImage("faceoff.cat.02", "faceoff/cat/02_icon.png","faceoff/cat/02.png","cat"));
			items.add(buildItemWithImage("faceoff.cat.09", "faceoff/cat/09_icon.png","faceoff/cat/09.png","cat"));
			items.add(buildItemWithImage("faceoff.cat.22", "faceoff/cat/22_icon.png","faceoff/cat/22.png","cat"));
			items.add(buildItem("faceoff.cat.01", "faceoff/cat/01_icon.png","cat"));
			items.add(buildItem("faceoff.cat.03", "faceoff/cat/03_icon.png","cat"));
			items.add(buildItem("faceoff.cat.04", "faceoff/cat/04_icon.png","cat"));
			items.add(buildItem("faceoff.cat.05", "faceoff/cat/05_icon.png","cat"));
			items.add(buildItem("faceoff.cat.06", "faceoff/cat/06_icon.png","cat"));
			items.add(buildItem("faceoff.cat.23", "faceoff/cat/23_icon.png","cat"));
		}
		if (category == null || category.compareTo("dog") == 0) {
			items.add(buildItemWithImage("faceoff.dog.11", "faceoff/dog/11_icon.png","faceoff/dog/11.png","dog"));
			items.add(buildItemWithImage("faceoff.dog.02", "faceoff/dog/02_icon.png","faceoff/dog/02.png","dog"));
			items.add(buildItemWithImage("faceoff.dog.07", "faceoff/dog/07_icon.png","faceoff/dog/07.png","dog"));
			items.add(buildItem("faceoff.dog.12", "faceoff/dog/12_icon.png","dog"));
			items.add(buildItem("faceoff.dog.01", "faceoff/dog/01_icon.png","dog"));
			items.add(buildItem("faceoff.dog.03", "faceoff/dog/03_icon.png","dog"));
			items.add(buildItem("faceoff.dog.04", "faceoff/dog/04_icon.png","dog"));
			items.add(buildItem("faceoff.dog.05", "faceoff/dog/05_icon.png","dog"));
			items.add(buildItem("faceoff.dog.06", "faceoff/dog/06_icon.png","dog"));
			items.add(buildItem("faceoff.dog.08", "faceoff/dog/08_icon.png","dog"));
		}
		if (category == null || category.compareTo("grass") == 0) {
			items.add(buildItemWithImage("faceoff.grass.12", "faceoff/grass/12_icon.png","faceoff/grass/12.png","grass"));
			items.add(buildItemWithImage("faceoff.grass.04", "faceoff/grass/04_icon.png","faceoff/grass/04.png","grass"));
			items.add(buildItemWithImage("faceoff.grass.06", "faceoff/grass/06_icon.png","faceoff/grass/06.png","grass"));
			items.add(buildItem("faceoff.grass.18", "faceoff/grass/18_icon.png","grass"));
			items.add(buildItem("faceoff.grass.01", "faceoff/grass/01_icon.png","grass"));
			items.add(buildItem("faceoff.grass.02", "faceoff/grass/02_icon.png","grass"));
			items.add(buildItem("faceoff.grass.03", "faceoff/grass/03_icon.png","grass"));
			items.add(buildItem("faceoff.grass.05", "faceoff/grass/05_icon.png","grass"));
			items.add(buildItem("faceoff.grass.07", "faceoff/grass/07_icon.png","grass"));
			items.add(buildItem("faceoff.grass.08", "faceoff/grass/08_icon.png","grass"));
			
			// These four entries are tagged "sd" yet come only from the "grass" block, so
			// loadCategory("grass") adds 14 entries and loadCategory("sd") adds none.
			items.add(buildItem("faceoff.sd.4", "faceoff/sd/4_icon.png","sd"));
			items.add(buildItem("faceoff.sd.5", "faceoff/sd/5_icon.png","sd"));
			items.add(buildItem("faceoff.sd.6", "faceoff/sd/6_icon.png","sd"));
			items.add(buildItem("faceoff.sd.7", "faceoff/sd/7_icon.png","sd"));
			
		}
		if (category == null || category.compareTo("tip") == 0) {
			// Tip entries pass the same path as icon and as image, so setAssetName and setUrl both
			// get "faceoff/tip/1.png" here.
			items.add(buildItemWithImage("faceoff.tip.1", "faceoff/tip/1.png","faceoff/tip/1.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.2", "faceoff/tip/2.png","faceoff/tip/2.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.3", "faceoff/tip/3.png","faceoff/tip/3.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.4", "faceoff/tip/4.png","faceoff/tip/4.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.5", "faceoff/tip/5.png","faceoff/tip/5.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.6", "faceoff/tip/6.png","faceoff/tip/6.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.7", "faceoff/tip/7.png","faceoff/tip/7.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.8", "faceoff/tip/8.png","faceoff/tip/8.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.9", "faceoff/tip/9.png","faceoff/tip/9.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.10", "faceoff/tip/10.png","faceoff/tip/10.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.11", "faceoff/tip/11.png","faceoff/tip/11.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.12", "faceoff/tip/12.png","faceoff/tip/12.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.13", "faceoff/tip/13.png","faceoff/tip/13.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.14", "faceoff/tip/14.png","faceoff/tip/14.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.15", "faceoff/tip/15.png","faceoff/tip/15.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.16", "faceoff/tip/16.png","faceoff/tip/16.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.17", "faceoff/tip/17.png","faceoff/tip/17.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.18", "faceoff/tip/18.png","faceoff/tip/18.png","tip"));
			items.add(buildItemWithImage("faceoff.tip.19", "faceoff/tip/19.png","faceoff/tip/19.png","tip"));
			
		}
	}

	/**
	 * Items built here get ONLINE passed to setType() and no setUrl(String) call, unlike buildItemWithImage.
	 */
	protected CustomFaceResource buildItem(String key, String assertPath, String category) {
		CustomFaceResource resource = new CustomFaceResource();
		resource.setContext(context);
		resource.setKey(key);
		resource.setAssetName(assertPath);
		// Both builders set the asset name and ASSERT resource type in the same way and differ
		// only in the setUrl call and the value given to setType.
		resource.setResourceType(BaseResource.ResourceType.ASSERT);
		resource.setCategory(category);
		resource.setType(BaseResource.ResourceType.ONLINE);
		return resource;
	}
	
	/**
	 * Every caller passes the full image path as the third argument, e.g. "faceoff/cat/02.png".
	 * ASSERT is passed to setType() here.
	 */
	protected CustomFaceResource buildItemWithImage(String key, String assertPath,String imagePath, String category) {
		CustomFaceResource resource = new CustomFaceResource();
		resource.setContext(context);
		resource.setKey(key);
		resource.setAssetName(assertPath);
		resource.setResourceType(BaseResource.ResourceType.ASSERT);
		resource.setCategory(category);
		resource.setUrl(imagePath);
		resource.setType(BaseResource.ResourceType.ASSERT);
		return resource;
	}

	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public BaseResource getResource(int index) {
		// Delegates to getItem, so both methods share the same bounds and index order.
		return getItem(index);
	}

	/**
	 * Throws IndexOutOfBoundsException outside 0 to getSize() - 1, which means every index before any
	 * load.
	 */
	public OnlineResource getItem(int index) {
		return items.get(index);
	}

	/**
	 * Linear scan in load order that returns the first entry whose key matches exactly, and null
	 * when none does or nothing has been loaded; for example, after loadCategory("dog"),
	 * "faceoff.dog.07" is found at index 2.
	 */
	public BaseResource findByName(String key) {
		for (int i = 0; i < items.size(); i++) {
			BaseResource resource = items.get(i);
			if (resource.getKey().compareTo(key) == 0) {
				return resource;
			}
		}
		return null;
	}

}
