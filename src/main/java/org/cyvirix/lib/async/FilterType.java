package org.cyvirix.lib.async;

/**
 * The colour filters. FilterSource offers NOFILTER and nine others; the rest only name labels
 * there and are applied as a plain copy by FilterProcessor.
 */
public enum FilterType {
    NOFILTER, ABAO, DAT_FENNEN, DAT_HDR, DAT_HEIBAI, DAT_JDHDR, DAT_LOMO, DAT_SWEETY, DAT_WEIMEI,
    KELVIN, DAT_LANDIAO, DAT_BANBO, DAT_BETTERSKIN, DAT_DEEPWHITE, DAT_NATURALWHITE,
    DAT_SKINSMOOTH, DAT_SUNNY, DAT_HUIYI, DAT_XIAOZHEN, DAT_QINGXIN, DAT_SHENLAN, RIXI, AMARO,
    HUDSON, BRANNAN, LOFI, Y1970
}
