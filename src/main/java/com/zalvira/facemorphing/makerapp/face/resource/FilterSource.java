/*
 * Builds a fixed list of ten filter resources when the object is created and serves them by index
 * through ResourceProvider. buildFilter gives each entry its key, a FILTERED resource type, its
 * filter type, a selected flag and a display name that labelFor looks up from string resources.
 * The list never changes afterwards, so getSize() is always 10 and indexes 0 to 9 stay valid.
 * labelFor writes to a shared field that lives as long as the object and returns whatever that
 * field holds.
 */
package com.zalvira.facemorphing.makerapp.face.resource;

import android.content.Context;

import com.zalvira.facemorphing.makerapp.jh8.R;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.filter.resource.AnimalResource;
import org.cyvirix.lib.async.FilterType;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.manager.ResourceProvider;

/**
 * Ten filters are built once in the constructor, and getResource(int) indexes them in that order. "ori" with
 * NOFILTER is index 0, and getSize() is 10.
 */
public class FilterSource  implements ResourceProvider{

	/**
	 * ArrayList.get throws IndexOutOfBoundsException outside 0 to 9; for example, getResource(2)
	 * returns the entry keyed "f6" with DAT_FENNEN, so keys do not follow index order.
	 */
	@Override
	public BaseResource getResource(int index) {
		return filters.get(index);
	}
	private List<AnimalResource> filters;
	private Context context;
	public FilterSource(Context context){
		filters = new ArrayList<AnimalResource>();
		// Must be set before the buildFilter calls below, because setContext and labelFor both
		// read it, and labelFor calls getResources() on it.
		this.context = context;
		
		AnimalResource resource = buildFilter("ori", FilterType.NOFILTER);
		filters.add(resource);
		 resource = buildFilter("f1", FilterType.ABAO);
		filters.add(resource);
		 resource = buildFilter("f6", FilterType.DAT_FENNEN);
		filters.add(resource);
		 resource = buildFilter("f7", FilterType.DAT_HDR);
		filters.add(resource);
		 resource = buildFilter("f8", FilterType.DAT_HEIBAI);
		filters.add(resource);
		 resource = buildFilter("f3", FilterType.DAT_JDHDR);
		filters.add(resource);
		 resource = buildFilter("f5", FilterType.DAT_LOMO);
		filters.add(resource);
		 resource = buildFilter("f10", FilterType.DAT_SWEETY);
		filters.add(resource);
		 resource = buildFilter("f9", FilterType.DAT_WEIMEI);
		filters.add(resource);
		 resource = buildFilter("f13", FilterType.KELVIN);
		filters.add(resource);
	}
	
	protected AnimalResource buildFilter(String key,FilterType mode){
		AnimalResource resource = new AnimalResource();
		resource.setContext(context);
		resource.setKey(key);	
		resource.setResourceType(BaseResource.ResourceType.FILTERED);
		resource.setFilterType(mode);
		// Every filter is built with its selected flag set to true.
		resource.setSelected(true);
		resource.setName(labelFor(mode));
		return resource;
	}
	
	/**
	 * Shared by all labelFor calls; it starts as null and keeps the last name assigned.
	 */
	private String label;
	/**
	 * Compares mode against each branch in turn and assigns the matching string resource; a mode
	 * with no branch returns the label left by the previous call, or null on the first call, so
	 * each filter type added to the constructor needs a branch here.
	 */
	private String labelFor(FilterType mode){
		if(mode == FilterType.NOFILTER){
			label = context.getResources().getString(R.string.filter_nofilter);
		}
		else if(mode == FilterType.DAT_LANDIAO){
			label = context.getResources().getString(R.string.filter_landiao);
		}
		else if(mode == FilterType.ABAO){
			label = context.getResources().getString(R.string.filter_abao);
		}
		else if(mode == FilterType.DAT_BANBO){
			label = context.getResources().getString(R.string.filter_banbo);
		}
		else if(mode == FilterType.DAT_BETTERSKIN){
			label = context.getResources().getString(R.string.filter_betterskin);
		}
		else if(mode == FilterType.DAT_DEEPWHITE){
			label = context.getResources().getString(R.string.filter_deepwhite);
		}
		else if(mode == FilterType.DAT_HDR){
			label = context.getResources().getString(R.string.filter_hdr);
		}
		else if(mode == FilterType.DAT_JDHDR){
			label = context.getResources().getString(R.string.filter_jdhdr);
		}
		else if(mode == FilterType.DAT_NATURALWHITE){
			label = context.getResources().getString(R.string.filter_naturalwhite);
		}
		else if(mode == FilterType.DAT_SKINSMOOTH){
			label = context.getResources().getString(R.string.filter_skinsmooth);
		}
		else if(mode == FilterType.DAT_SUNNY){
			label = context.getResources().getString(R.string.filter_sunny);
		}
		else if(mode == FilterType.DAT_SWEETY){
			label = context.getResources().getString(R.string.filter_sweety);
		}
		else if(mode == FilterType.DAT_HUIYI){
			label = context.getResources().getString(R.string.filter_huiyi);
		}
		else if(mode == FilterType.DAT_XIAOZHEN){
			label = context.getResources().getString(R.string.filter_xiaozhen);
		}
		else if(mode == FilterType.DAT_LOMO){
			label = context.getResources().getString(R.string.filter_lomo);
		}
		else if(mode == FilterType.DAT_QINGXIN){
			label = context.getResources().getString(R.string.filter_qingxin);
		}
		else if(mode == FilterType.DAT_SHENLAN){
			label = context.getResources().getString(R.string.filter_shenlan);
		}
		else if(mode == FilterType.RIXI){
			label = context.getResources().getString(R.string.filter_rixi);
		}
		else if(mode == FilterType.DAT_HEIBAI){
			label = context.getResources().getString(R.string.filter_heibai);
		}
		else if(mode == FilterType.DAT_WEIMEI){
			label = context.getResources().getString(R.string.filter_weimei);
		}
		else if(mode == FilterType.DAT_QINGXIN){
			label = context.getResources().getString(R.string.filter_qingxin);
		}
		else if(mode == FilterType.DAT_FENNEN){
			label = context.getResources().getString(R.string.filter_fennen);
		}
		else if(mode == FilterType.AMARO){
			label = context.getResources().getString(R.string.filter_amaro);
		}
		else if(mode == FilterType.HUDSON){
			label = context.getResources().getString(R.string.filter_hudson);
		}
		else if(mode == FilterType.BRANNAN){
			label = context.getResources().getString(R.string.filter_brannan);
		}
		else if(mode == FilterType.KELVIN){
			label = context.getResources().getString(R.string.filter_kelvin);
		}
		else if(mode == FilterType.LOFI){
			label = context.getResources().getString(R.string.filter_lofi);
		}
		else if(mode == FilterType.Y1970){
			label = context.getResources().getString(R.string.filter_1970);
		}
		return label;
	}
	
	@Override
	public int getSize() {
		return filters.size();
	}

}
