/*
 * Supplies a second, larger face list as LocalFaceResource objects through the ResourceProvider
 * interface, plus a lookup by key. Construction only stores the Context. loadFaces must run first
 * to fill the one shared list, and getSize, getFace, getResource and findFaceByName all read it.
 * Items are built by the same pair of factory steps as in FaceResourceProvider. Every entry is
 * created with enabled set to false. Several keys here exist in neither list of the other
 * provider, such as tiger3, dog4 to dog6 and shark1.
 */
package com.zalvira.facemorphing.makerapp.face.resource;

import android.content.Context;

import com.zalvira.facemorphing.makerapp.jh8.faceresource.LocalFaceResource;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.resource.manager.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

public class PressFaceResourceProvider implements ResourceProvider {

	/**
	 * Held only to pass into each LocalFaceResource during creation.
	 */
	private Context context;

	/**
	 * Interface accessor that simply calls getFace, so positions are list indices with ArrayList
	 * bounds checks.
	 */
	@Override
	public BaseResource getResource(int position) {
		return getFace(position);
	}

	/**
	 * Populated only by loadFaces, in call order. Every key added is distinct, so findFaceByName
	 * can match at most one entry per load.
	 */
	private List<LocalFaceResource> pressFaceItems = new ArrayList<LocalFaceResource>();

	public PressFaceResourceProvider(Context context) {
		this.context = context;
	}

	/**
	 * Appends 54 entries with no clearing, so calling it twice duplicates them. After a second
	 * call, findFaceByName still returns the first copy because it scans from index 0.
	 */
	public void loadFaces() {
		// Indices 0 and 1 are the gallery and camera entries. Both have empty preview URLs and
		// keys "face.custom.gallery" and "face.custom.camera". A lookup of the bare "face.custom"
		// key used by the other provider matches neither and returns null.
		pressFaceItems.add(this.createFaceWithPreview("face.custom.gallery", "face/gallery_press.png", "", false));
		pressFaceItems.add(this.createFaceWithPreview("face.custom.camera", "face/camera_press.png", "", false));
		
		
		pressFaceItems.add(this.createFaceWithPreview("face.big.tiger.tiger1", "face/big/tiger/tiger1_icon.jpg", "face/big/tiger/tiger1.jpg", false));
		pressFaceItems.add(this.createFaceWithPreview("face.big.tiger.tiger2", "face/big/tiger/tiger2_icon.jpg", "face/big/tiger/tiger2.jpg", false));
		// tiger3 and tiger4 have only icons, so they use createFace. Their type is ONLINE with no
		// URL, while tiger1 and tiger2 carry a preview path and type ASSERT.
		pressFaceItems.add(this.createFace("face.big.tiger.tiger3", "face/big/tiger/tiger3_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.big.tiger.tiger4", "face/big/tiger/tiger4_icon.jpg", false));

		pressFaceItems.add(this.createFaceWithPreview("face.big.lion.lion1", "face/big/lion/lion1_icon.jpg", "face/big/lion/lion1.jpg", false));
		pressFaceItems.add(this.createFace("face.big.lion.lion2", "face/big/lion/lion2_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.big.lion.lion3", "face/big/lion/lion3_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.big.lion.lion4", "face/big/lion/lion4_icon.jpg", false));

		pressFaceItems.add(this.createFaceWithPreview("face.big.leopard.leopard1", "face/big/leopard/leopard1_icon.jpg", "face/big/leopard/leopard1.jpg", false));
		pressFaceItems.add(this.createFaceWithPreview("face.big.leopard.leopard2", "face/big/leopard/leopard2_icon.jpg", "face/big/leopard/leopard2.jpg", false));

		pressFaceItems.add(this.createFaceWithPreview("face.big.bear.panda1", "face/big/bear/panda1_icon.jpg", "face/big/bear/panda1.jpg", false));
		pressFaceItems.add(this.createFaceWithPreview("face.big.bear.bear1", "face/big/bear/bear1_icon.jpg", "face/big/bear/bear1.jpg", false));
		pressFaceItems.add(this.createFace("face.big.bear.bear2", "face/big/bear/bear2_icon.jpg", false));

		
		pressFaceItems.add(this.createFaceWithPreview("face.big.wolf.fox1", "face/big/wolf/fox1_icon.jpg", "face/big/wolf/fox1.jpg", false));
		pressFaceItems.add(this.createFaceWithPreview("face.big.wolf.wolf1", "face/big/wolf/wolf1_icon.jpg", "face/big/wolf/wolf1.jpg", false));
		pressFaceItems.add(this.createFace("face.big.wolf.wolf2", "face/big/wolf/wolf2_icon.jpg", false));
		
		pressFaceItems.add(this.createFace("face.dog.dog1", "face/dog/dog1_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.dog.dog2", "face/dog/dog2_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.dog.dog3", "face/dog/dog3_icon.jpg", false));
		// dog4 to dog6 appear only in this list, so index positions differ from
		// FaceResourceProvider from the first entries onward. Do not map an index from one
		// provider onto the other.
		pressFaceItems.add(this.createFace("face.dog.dog4", "face/dog/dog4_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.dog.dog5", "face/dog/dog5_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.dog.dog6", "face/dog/dog6_icon.jpg", false));
		
		
		pressFaceItems.add(this.createFaceWithPreview("face.cat.cat1", "face/cat/cat1_icon.jpg", "face/cat/cat1.jpg", false));
		pressFaceItems.add(this.createFace("face.cat.cat2", "face/cat/cat2_icon.jpg", false));
		pressFaceItems.add(this.createFaceWithPreview("face.cat.cat3", "face/cat/cat3_icon.jpg", "face/cat/cat3.jpg", false));
		pressFaceItems.add(this.createFace("face.cat.cat4", "face/cat/cat4_icon.jpg", false));
        pressFaceItems.add(this.createFace("face.cat.cat5", "face/cat/cat5_icon.jpg", false));
        pressFaceItems.add(this.createFace("face.cat.cat6", "face/cat/cat6_icon.jpg", false));
        pressFaceItems.add(this.createFace("face.cat.cat7", "face/cat/cat7_icon.jpg", false));
        pressFaceItems.add(this.createFace("face.cat.cat8", "face/cat/cat8_icon.jpg", false));
        pressFaceItems.add(this.createFace("face.cat.cat9", "face/cat/cat9_icon.jpg", false));
        pressFaceItems.add(this.createFace("face.cat.cat10", "face/cat/cat10_icon.jpg", false));
		
		pressFaceItems.add(this.createFaceWithPreview("face.monkey.monkey1", "face/monkey/monkey1_icon.jpg", "face/monkey/monkey1.jpg", false));		
		pressFaceItems.add(this.createFaceWithPreview("face.monkey.monkey2", "face/monkey/monkey2_icon.jpg", "face/monkey/monkey2.jpg", false));
		pressFaceItems.add(this.createFace("face.monkey.monkey3", "face/monkey/monkey3_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.monkey.monkey4", "face/monkey/monkey4_icon.jpg", false));
		
		
		pressFaceItems.add(this.createFaceWithPreview("face.bird.bird1", "face/bird/bird1_icon.jpg", "face/bird/bird1.jpg", false));
		pressFaceItems.add(this.createFace("face.bird.bird2", "face/bird/bird2_icon.jpg", false));
		
		pressFaceItems.add(this.createFace("face.other.alpaca", "face/other/alpaca_icon.jpg", false));
        // The alpaca1 and horse1 keys sit directly after their base keys, which shifts every later
        // "other" and "cold" index by one per extra entry.
        pressFaceItems.add(this.createFace("face.other.alpaca1", "face/other/alpaca1_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.other.cow", "face/other/cow_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.other.elephant", "face/other/elephant_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.other.horse", "face/other/horse_icon.jpg", false));
        pressFaceItems.add(this.createFace("face.other.horse1", "face/other/horse1_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.other.koala", "face/other/koala_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.other.licat", "face/other/licat_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.other.rabbit", "face/other/rabbit_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.other.redpanda", "face/other/redpanda_icon.jpg", false));

		pressFaceItems.add(this.createFace("face.cold.cold1", "face/cold/cold1_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.cold.cold2", "face/cold/cold2_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.cold.cold3", "face/cold/cold3_icon.jpg", false));
		pressFaceItems.add(this.createFace("face.cold.shark1", "face/cold/shark1_icon.jpg", false));
		
	}

	/**
	 * Icon-only factory: sets the context, key and icon asset name, sets resource type ASSERT and
	 * the enabled flag, and sets type ONLINE. It leaves the URL unset.
	 */
	protected LocalFaceResource createFace(final String faceKey, final String iconPath, final boolean isEnable) {
		final LocalFaceResource face = new LocalFaceResource();
		face.setContext(context);
		face.setKey(faceKey);
		face.setAssetName(iconPath);
		face.setResourceType(BaseResource.ResourceType.ASSERT);
		face.setEnabled(isEnable);
		face.setType(BaseResource.ResourceType.ONLINE);
		return face;
	}

	/**
	 * Preview factory: the same steps as createFace, plus setUrl with the asset-relative preview
	 * path. The type is set to ASSERT instead of ONLINE.
	 */
	protected LocalFaceResource createFaceWithPreview(final String faceKey, final String iconPath, final String previewurl, final boolean isEnable) {
		final LocalFaceResource face = new LocalFaceResource();
		face.setContext(context);
		face.setKey(faceKey);
		face.setAssetName(iconPath);
		face.setResourceType(BaseResource.ResourceType.ASSERT);
		face.setEnabled(isEnable);
		face.setUrl(previewurl);
		face.setType(BaseResource.ResourceType.ASSERT);
		return face;
	}

	/**
	 * 0 before loadFaces, 54 after one call.
	 */
	@Override
	public int getSize() {
		return this.pressFaceItems.size();
	}

	/**
	 * Direct list access. An index outside 0 to getSize minus 1 throws IndexOutOfBoundsException.
	 */
	public OnlineResource getFace(int index) {
		return this.pressFaceItems.get(index);
	}

	/**
	 * Linear scan from index 0 comparing each key with name. For example, "face.dog.dog2" is found
	 * at index 19 after 20 comparisons: gallery, camera, four tigers, four lions, two leopards,
	 * panda1, bear1, bear2, fox1, wolf1, wolf2, dog1, then dog2. A null name throws
	 * NullPointerException from String.compareTo on the first entry.
	 */
	public OnlineResource findFaceByName(String name) {
		for (int i = 0; i < this.pressFaceItems.size(); i++) {
			OnlineResource face = this.pressFaceItems.get(i);
			// String.compareTo returns 0 only for identical strings, so this is an exact,
			// case-sensitive match with no prefix matching.
			if ((face.getKey().compareTo(name) == 0)) {
				return face;
			}
		}
		// Reached when no key matches, including every call made before loadFaces has filled the
		// list.
		return null;
	}
}
