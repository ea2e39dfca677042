/*
 * Supplies the list of selectable faces as EyeResource objects through the ResourceProvider
 * interface. A caller builds it with a Context and must call loadFaces before asking for anything.
 * Until then getSize returns 0 and any lookup by position fails. loadFaces fills one list in a
 * fixed order through two factory methods. Entries with a full-size image go through
 * createFaceWithPreview; icon-only entries go through createFace. getResource, getFace and getSize
 * all read that same list by index.
 */
package com.zalvira.facemorphing.makerapp.face.resource;

import android.content.Context;

import com.zalvira.facemorphing.makerapp.jh8.faceresource.EyeResource;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.resource.manager.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

public class FaceResourceProvider implements ResourceProvider {

	/**
	 * Kept only so each resource built by the factory methods can be given it through setContext.
	 */
	private Context context;

	/**
	 * Interface entry point; forwards straight to getFace, so the position is a plain index into
	 * faceItems with the same bounds rules.
	 */
	@Override
	public BaseResource getResource(int position) {
		return getFace(position);
	}

	/**
	 * Filled only by loadFaces, in call order, so an item's index is its position in that method.
	 * Nothing removes entries.
	 */
	private List<EyeResource> faceItems = new ArrayList<EyeResource>();

	public FaceResourceProvider(Context context) {
		this.context = context;
	}

	/**
	 * Appends 46 entries without clearing first, so a second call duplicates every face and
	 * doubles getSize. Every call here passes true for the enabled flag.
	 */
	public void loadFaces() {

		// Index 0 is the custom entry. It has a gallery icon and an empty string as its preview
		// URL, unlike the animal entries whose previews point at image assets.
		faceItems.add(this.createFaceWithPreview("face.custom", "face/gallery.png", "", true));



		faceItems.add(this.createFaceWithPreview("face.big.tiger.tiger1", "face/big/tiger/tiger1_icon.jpg", "face/big/tiger/tiger1.jpg", true));
		faceItems.add(this.createFaceWithPreview("face.big.tiger.tiger2", "face/big/tiger/tiger2_icon.jpg", "face/big/tiger/tiger2.jpg", true));


		faceItems.add(this.createFaceWithPreview("face.big.lion.lion1", "face/big/lion/lion1_icon.jpg", "face/big/lion/lion1.jpg", true));
		// Entries that have a full-size asset next to their icon use createFaceWithPreview. Those
		// with only an icon use createFace. For example, lion1 gets "face/big/lion/lion1.jpg" as
		// its URL, while lion2 gets no URL at all.
		faceItems.add(this.createFace("face.big.lion.lion2", "face/big/lion/lion2_icon.jpg", true));
		faceItems.add(this.createFace("face.big.lion.lion3", "face/big/lion/lion3_icon.jpg", true));


		faceItems.add(this.createFaceWithPreview("face.big.leopard.leopard1", "face/big/leopard/leopard1_icon.jpg", "face/big/leopard/leopard1.jpg", true));
		faceItems.add(this.createFaceWithPreview("face.big.leopard.leopard2", "face/big/leopard/leopard2_icon.jpg", "face/big/leopard/leopard2.jpg", true));
		faceItems.add(this.createFace("face.big.leopard.leopard3", "face/big/leopard/leopard3_icon.jpg", true));

		faceItems.add(this.createFaceWithPreview("face.big.bear.panda1", "face/big/bear/panda1_icon.jpg", "face/big/bear/panda1.jpg", true));
		faceItems.add(this.createFaceWithPreview("face.big.bear.bear1", "face/big/bear/bear1_icon.jpg", "face/big/bear/bear1.jpg", true));
		faceItems.add(this.createFace("face.big.bear.bear2", "face/big/bear/bear2_icon.jpg", true));

		faceItems.add(this.createFaceWithPreview("face.big.wolf.fox1", "face/big/wolf/fox1_icon.jpg", "face/big/wolf/fox1.jpg", true));
		faceItems.add(this.createFaceWithPreview("face.big.wolf.wolf1", "face/big/wolf/wolf1_icon.jpg", "face/big/wolf/wolf1.jpg", true));
		faceItems.add(this.createFace("face.big.wolf.wolf2", "face/big/wolf/wolf2_icon.jpg", true));
		
		faceItems.add(this.createFace("face.dog.dog1", "face/dog/dog1_icon.jpg", true));
		faceItems.add(this.createFace("face.dog.dog2", "face/dog/dog2_icon.jpg", true));
		faceItems.add(this.createFace("face.dog.dog3", "face/dog/dog3_icon.jpg", true));
		
		faceItems.add(this.createFaceWithPreview("face.cat.cat1", "face/cat/cat1_icon.jpg", "face/cat/cat1.jpg", true));
		faceItems.add(this.createFace("face.cat.cat2", "face/cat/cat2_icon.jpg", true));
		faceItems.add(this.createFaceWithPreview("face.cat.cat3", "face/cat/cat3_icon.jpg", "face/cat/cat3.jpg", true));
		faceItems.add(this.createFace("face.cat.cat4", "face/cat/cat4_icon.jpg", true));
        faceItems.add(this.createFace("face.cat.cat5", "face/cat/cat5_icon.jpg", true));
        faceItems.add(this.createFace("face.cat.cat6", "face/cat/cat6_icon.jpg", true));
        faceItems.add(this.createFace("face.cat.cat7", "face/cat/cat7_icon.jpg", true));
        faceItems.add(this.createFace("face.cat.cat8", "face/cat/cat8_icon.jpg", true));
        faceItems.add(this.createFace("face.cat.cat9", "face/cat/cat9_icon.jpg", true));
        faceItems.add(this.createFace("face.cat.cat10", "face/cat/cat10_icon.jpg", true));
		
		faceItems.add(this.createFaceWithPreview("face.monkey.monkey1", "face/monkey/monkey1_icon.jpg", "face/monkey/monkey1.jpg", true));		
		faceItems.add(this.createFaceWithPreview("face.monkey.monkey2", "face/monkey/monkey2_icon.jpg", "face/monkey/monkey2.jpg", true));
		faceItems.add(this.createFace("face.monkey.monkey3", "face/monkey/monkey3_icon.jpg", true));
		faceItems.add(this.createFace("face.monkey.monkey4", "face/monkey/monkey4_icon.jpg", true));
		
		faceItems.add(this.createFaceWithPreview("face.bird.bird1", "face/bird/bird1_icon.jpg", "face/bird/bird1.jpg", true));
		faceItems.add(this.createFace("face.bird.bird2", "face/bird/bird2_icon.jpg", true));
		faceItems.add(this.createFace("face.bird.bird3", "face/bird/bird3_icon.jpg", true));


        faceItems.add(this.createFace("face.other.alpaca", "face/other/alpaca_icon.jpg", true));
        faceItems.add(this.createFace("face.other.cow", "face/other/cow_icon.jpg", true));
        faceItems.add(this.createFace("face.other.elephant", "face/other/elephant_icon.jpg", true));
        faceItems.add(this.createFace("face.other.horse", "face/other/horse_icon.jpg", true));
        faceItems.add(this.createFace("face.other.koala", "face/other/koala_icon.jpg", true));
        faceItems.add(this.createFace("face.other.licat", "face/other/licat_icon.jpg", true));
        faceItems.add(this.createFace("face.other.rabbit", "face/other/rabbit_icon.jpg", true));
        faceItems.add(this.createFace("face.other.redpanda", "face/other/redpanda_icon.jpg", true));

		faceItems.add(this.createFace("face.cold.cold1", "face/cold/cold1_icon.jpg", true));
		faceItems.add(this.createFace("face.cold.cold2", "face/cold/cold2_icon.jpg", true));
		faceItems.add(this.createFace("face.cold.cold3", "face/cold/cold3_icon.jpg", true));
	}

	/**
	 * Builds an icon-only face. The icon path goes into the asset name with resource type ASSERT.
	 * The URL setter is never called. The separate type field is set to ONLINE, which is the one
	 * value that differs from createFaceWithPreview apart from the URL.
	 */
	protected EyeResource createFace(final String faceKey, final String iconPath, final boolean isEnable) {
		final EyeResource eyeResource = new EyeResource();
		eyeResource.setContext(context);
		eyeResource.setKey(faceKey);
		eyeResource.setAssetName(iconPath);
		eyeResource.setResourceType(BaseResource.ResourceType.ASSERT);
		eyeResource.setEnabled(isEnable);
		// The type is ONLINE here while the resource type two lines up is ASSERT; the two setters
		// hold independent values.
		eyeResource.setType(BaseResource.ResourceType.ONLINE);
		return eyeResource;
	}

	/**
	 * Same steps as createFace, plus the preview path stored through setUrl. The type is then set
	 * to ASSERT rather than ONLINE.
	 */
	protected EyeResource createFaceWithPreview(final String faceKey, final String iconPath, final String previewurl, final boolean isEnable) {
		final EyeResource eyeResource = new EyeResource();
		eyeResource.setContext(context);
		eyeResource.setKey(faceKey);
		eyeResource.setAssetName(iconPath);
		eyeResource.setResourceType(BaseResource.ResourceType.ASSERT);
		eyeResource.setEnabled(isEnable);
		// previewurl is an asset-relative path such as "face/cat/cat1.jpg", or empty for the
		// custom entry, despite the setter's name.
		eyeResource.setUrl(previewurl);
		eyeResource.setType(BaseResource.ResourceType.ASSERT);
		return eyeResource;
	}

	/**
	 * Reports the current list size: 0 before loadFaces, 46 after one call, 92 after two.
	 */
	@Override
	public int getSize() {
		return this.faceItems.size();
	}

	/**
	 * Plain ArrayList access. A negative index or one at or past getSize throws
	 * IndexOutOfBoundsException, including any index before loadFaces has run.
	 */
	public OnlineResource getFace(int index) {
		return this.faceItems.get(index);
	}

}
