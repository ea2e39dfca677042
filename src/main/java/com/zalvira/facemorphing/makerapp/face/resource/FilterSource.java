package com.zalvira.facemorphing.makerapp.face.resource;

import android.content.Context;

import com.zalvira.facemorphing.makerapp.jh8.R;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.a.b.a_2;
import org.cyvirix.lib.async.e_2;
import org.cyvirix.lib.resource.d_2;

/**
 * Ten filters are built once in the constructor, and b(int) indexes them in that order. "ori" with
 * NOFILTER is index 0, and b() is 10.
 */
public class FilterSource  implements org.cyvirix.lib.resource.a.a_2{

	@Override
	public d_2 b(int index) {
		return filters.get(index);
	}
	private List<a_2> filters;
	private Context context;
	public FilterSource(Context context){
		filters = new ArrayList<a_2>();
		// context must be set before the first buildFilter, because labelFor reads its resources.
		this.context = context;
		
		a_2 resource = buildFilter("ori", e_2.NOFILTER);
		filters.add(resource);
		 resource = buildFilter("f1", e_2.ABAO);
		filters.add(resource);
		 resource = buildFilter("f6", e_2.DAT_FENNEN);
		filters.add(resource);
		 resource = buildFilter("f7", e_2.DAT_HDR);
		filters.add(resource);
		 resource = buildFilter("f8", e_2.DAT_HEIBAI);
		filters.add(resource);
		 resource = buildFilter("f3", e_2.DAT_JDHDR);
		filters.add(resource);
		 resource = buildFilter("f5", e_2.DAT_LOMO);
		filters.add(resource);
		 resource = buildFilter("f8", e_2.DAT_SWEETY);
		filters.add(resource);
		 resource = buildFilter("f9", e_2.DAT_WEIMEI);
		filters.add(resource);
		 resource = buildFilter("f13", e_2.KELVIN);
		filters.add(resource);
	}
	
	protected a_2 buildFilter(String key,e_2 mode){
		a_2 resource = new a_2();
		resource.b(context);
		resource.d(key);	
		resource.b(d_2.a_2.FILTERED);
		resource.a(mode);
		resource.b(true);
		// The label text is read from resources once, when the filter is built.
		resource.c(labelFor(mode));
		return resource;
	}
	
	/**
	 * label is a field shared across calls, so a mode with no branch below returns the previous
	 * call's label, or null on the first call. Every mode the constructor passes has a branch, so
	 * a new filter needs its own branch here too.
	 */
	private String label;
	private String labelFor(e_2 mode){
		if(mode == e_2.NOFILTER){
			label = context.getResources().getString(R.string.filter_nofilter);
		}
		else if(mode == e_2.DAT_LANDIAO){
			label = context.getResources().getString(R.string.filter_landiao);
		}
		else if(mode == e_2.ABAO){
			label = context.getResources().getString(R.string.filter_abao);
		}
		else if(mode == e_2.DAT_BANBO){
			label = context.getResources().getString(R.string.filter_banbo);
		}
		else if(mode == e_2.DAT_BETTERSKIN){
			label = context.getResources().getString(R.string.filter_betterskin);
		}
		else if(mode == e_2.DAT_DEEPWHITE){
			label = context.getResources().getString(R.string.filter_deepwhite);
		}
		else if(mode == e_2.DAT_HDR){
			label = context.getResources().getString(R.string.filter_hdr);
		}
		else if(mode == e_2.DAT_JDHDR){
			label = context.getResources().getString(R.string.filter_jdhdr);
		}
		else if(mode == e_2.DAT_NATURALWHITE){
			label = context.getResources().getString(R.string.filter_naturalwhite);
		}
		else if(mode == e_2.DAT_SKINSMOOTH){
			label = context.getResources().getString(R.string.filter_skinsmooth);
		}
		else if(mode == e_2.DAT_SUNNY){
			label = context.getResources().getString(R.string.filter_sunny);
		}
		else if(mode == e_2.DAT_SWEETY){
			label = context.getResources().getString(R.string.filter_sweety);
		}
		else if(mode == e_2.DAT_HUIYI){
			label = context.getResources().getString(R.string.filter_huiyi);
		}
		else if(mode == e_2.DAT_XIAOZHEN){
			label = context.getResources().getString(R.string.filter_xiaozhen);
		}
		else if(mode == e_2.DAT_LOMO){
			label = context.getResources().getString(R.string.filter_lomo);
		}
		else if(mode == e_2.DAT_QINGXIN){
			label = context.getResources().getString(R.string.filter_qingxin);
		}
		else if(mode == e_2.DAT_SHENLAN){
			label = context.getResources().getString(R.string.filter_shenlan);
		}
		else if(mode == e_2.RIXI){
			label = context.getResources().getString(R.string.filter_rixi);
		}
		else if(mode == e_2.DAT_HEIBAI){
			label = context.getResources().getString(R.string.filter_heibai);
		}
		else if(mode == e_2.DAT_WEIMEI){
			label = context.getResources().getString(R.string.filter_weimei);
		}
		else if(mode == e_2.DAT_QINGXIN){
			label = context.getResources().getString(R.string.filter_qingxin);
		}
		else if(mode == e_2.DAT_FENNEN){
			label = context.getResources().getString(R.string.filter_fennen);
		}
		else if(mode == e_2.AMARO){
			label = context.getResources().getString(R.string.filter_amaro);
		}
		else if(mode == e_2.HUDSON){
			label = context.getResources().getString(R.string.filter_hudson);
		}
		else if(mode == e_2.BRANNAN){
			label = context.getResources().getString(R.string.filter_brannan);
		}
		else if(mode == e_2.KELVIN){
			label = context.getResources().getString(R.string.filter_kelvin);
		}
		else if(mode == e_2.LOFI){
			label = context.getResources().getString(R.string.filter_lofi);
		}
		else if(mode == e_2.Y1970){
			label = context.getResources().getString(R.string.filter_1970);
		}
		return label;
	}
	
	@Override
	public int b() {
		return filters.size();
	}

}
