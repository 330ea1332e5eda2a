package com.selsaza.core;

public final class R {
	
    public final static class xml {
    	public static final int lib_provider_paths = 0x7f080000;
    }
	
	public final static class id {
		public static final int lib_content = 0x7f10000a; 
		
		public static final int checked = 0x7f100033;
		public static final int enabled = 0x7f100034;
		public static final int pressed = 0x7f100035;
		public static final int selected = 0x7f100036;
		
		public static final int left_right = 0x7f100096;
		public static final int top_bottom = 0x7f100099;
		public static final int right_left = 0x7f100097;
		public static final int bottom_top = 0x7f100094;
		
		public static final int tl_br = 0x7f100098;
		public static final int tr_bl = 0x7f10009a;
		public static final int br_tl = 0x7f100095;
		public static final int bl_tr = 0x7f100093;
	}
	
    public final static class color {
        public static final int lib_transparent		= 0x7f0e00c8;

        public static final int lib_black			= 0x7f0e00ad;
        public static final int lib_red				= 0x7f0e00c2;
        public static final int lib_white			= 0x7f0e00cb;
        public static final int lib_yellow			= 0x7f0e00cc;
        public static final int lib_green			= 0x7f0e00bb;
        public static final int lib_purple			= 0x7f0e00c1;
        public static final int lib_gray 			= 0x7f0e00ba;
        public static final int lib_blue			= 0x7f0e00ae;
        public static final int lib_tan				= 0x7f0e00c5; // 棕褐色
        public static final int lib_gold			= 0x7f0e00b9; // 金色
        public static final int lib_tomato			= 0x7f0e00c6; // 番茄色
        public static final int lib_salmon			= 0x7f0e00c3; // 鲜肉色
        public static final int lib_orange			= 0x7f0e00bf; // 桔黄色
        public static final int lib_pink			= 0x7f0e00c0; // 粉红色
        public static final int lib_brown			= 0x7f0e00af; // 棕色
        public static final int lib_violet			= 0x7f0e00ca; // 罗兰紫
        public static final int lib_turquoise		= 0x7f0e00c9; // 青绿色
        public static final int lib_medium_purple	= 0x7f0e00bc; // 中紫色
        public static final int lib_deep_sky_blue	= 0x7f0e00b1; // 深天蓝
        public static final int lib_cyan			= 0x7f0e00b0; // 青色
        public static final int lib_olive			= 0x7f0e00be; // 橄榄色
        public static final int lib_spring_green	= 0x7f0e00c4; // 春绿色
        public static final int lib_navy			= 0x7f0e00bd; // 海蓝色

        public static final int lib_translucent		= 0x7f0e00c7;  // 半透明
        public static final int lib_bg_green		= 0x7f0e00ab; // 背景色
        public static final int lib_bg_red 			= 0x7f0e00ac; // 背景色
        public static final int lib_bg_gray			= 0x7f0e00aa;
        public static final int lib_driver			= 0x7f0e00b2; // 分割线
        public static final int lib_font_green		= 0x7f0e00b7; // 字体绿色
        public static final int lib_font_red		= 0x7f0e00b8; // 字体红色
        public static final int lib_font_blue		= 0x7f0e00b5; // 字体蓝色
        public static final int lib_font_gray		= 0x7f0e00b6; // 字体灰色
        public static final int lib_font_black		= 0x7f0e00b3; // 字体黑色
        public static final int lib_font_black_light= 0x7f0e00b4; // 字体黑色
    }

	public final static class attr {
		public static final int lib_isExpand			= 0x7f0101e2;
		
		public static final int lib_aspectRatio			= 0x7f010011;
		public static final int lib_dragViewId			= 0x7f0101e3;
		public static final int lib_dragAutoKeepSide	= 0x7f0101e4;
		
		public static final int lib_src2				= 0x7f0101e5;
		public static final int lib_status				= 0x7f010012;
		
		// TextView 属性，仅自定义样式用
		public static final int lib_bottomLeftRadius	= 0x7f0101e8;
		public static final int lib_bottomRightRadius	= 0x7f0101e9;
		public static final int lib_radius				= 0x7f0101ea; // 矩形圆角
		public static final int lib_topLeftRadius		= 0x7f0101eb;
		public static final int lib_topRightRadius		= 0x7f0101ec;
		public static final int lib_solidColor			= 0x7f0101ed;
		public static final int lib_solidColor2			= 0x7f0101ee;
		public static final int lib_strokeColor			= 0x7f0101ef;
		public static final int lib_strokeColor2		= 0x7f0101f0;
		public static final int lib_strokeDashWidth		= 0x7f0101f1;
		public static final int lib_strokeDashGap		= 0x7f0101f2;
		public static final int lib_strokeWidth			= 0x7f0101f3;
		
		public static final int lib_gradientStartColor	= 0x7f0101f4;
		public static final int lib_gradientStartColor2	= 0x7f0101f5;
		public static final int lib_gradientCenterColor	= 0x7f0101f6;
		public static final int lib_gradientCenterColor2= 0x7f0101f7;
		public static final int lib_gradientEndColor	= 0x7f0101f8;
		public static final int lib_gradientEndColor2	= 0x7f0101f9;
		public static final int lib_orientation			= 0x7f0101fa;
		public static final int lib_background2			= 0x7f0101fb;
		public static final int lib_textColor2			= 0x7f0101fc;
		
		// Dividers
		public static final int lib_dividerHeight		= 0x7f0101e6;
		public static final int lib_divider				= 0x7f0101e7;
		
		public static final int lib_scrollable          = 0x7f0101fd;
		public static final int lib_autoScroll          = 0x7f0101fe;
		public static final int lib_interval            = 0x7f0101ff;
		public static final int lib_parentIsRefresh     = 0x7f010200;
	}
	
    public final static class string {
        public static final int lib_gridLayoutManager = 0x7f0900d8;
        public static final int lib_linearLayoutManager = 0x7f0900d9;
        public static final int lib_staggeredGridLayoutManager = 0x7f0900da;
    }


    public final static class style {
        /** < 基类包含字体及背景样式 */
		public static final int lib_base_theme		 		= 0x7f0b0222; 
        /** < 基本控件 **/
        public static final int lib_base_listView			= 0x7f0b0221; 
		public static final int lib_dialog_fullscreen     	= 0x7f0b0224;
        public static final int lib_dialog_NoTitle			= 0x7f0b0223;
        public static final int lib_dialog_fullscreenTransparent	= 0x7f0b0225;
        public static final int lib_startActivity_slide_animation	= 0x7f0b0226;
    }


    public final static class styleable {
		public static final int[] Lib_AbsListView		= {
			0x7f0101e2
		};
		
		public static final int[] Lib_Widget_FrameLayout	= {
			0x7f010011, 0x7f0101e3, 0x7f0101e4
		};
		
		public static final int[] Lib_Widget_ImageView		= {
			0x7f010012, 0x7f0101e5
		};

		public static final int[] Lib_Widget_LinearLayout	= {
			0x7f010011, 0x7f0101e6, 0x7f0101e7
		};
		
		public static final int[] Lib_Widget_RelativeLayout	= {
			0x7f010011
		};
		
		// 自定义样式用
		public static final int[] Lib_Widget_TextView		= {
			0x7f010012,
			0x7f0101e8,	0x7f0101e9,	0x7f0101ea,	0x7f0101eb,
			0x7f0101ec,	0x7f0101ed,	0x7f0101ee,	0x7f0101ef,
			0x7f0101f0,	0x7f0101f1,	0x7f0101f2,	0x7f0101f3,
			0x7f0101f4,	0x7f0101f5,	0x7f0101f6,	0x7f0101f7,
			0x7f0101f8, 0x7f0101f9, 0x7f0101fa, 0x7f0101fb,
			0x7f0101fc
		};
		
		public static final int Lib_Widget_TextView_lib_status				= 0;
		public static final int Lib_Widget_TextView_lib_bottomLeftRadius	= 1;
		public static final int Lib_Widget_TextView_lib_bottomRightRadius	= 2;
		public static final int Lib_Widget_TextView_lib_radius				= 3;
		public static final int Lib_Widget_TextView_lib_topLeftRadius		= 4;
		public static final int Lib_Widget_TextView_lib_topRightRadius		= 5;
		
		public static final int Lib_Widget_TextView_lib_solidColor			= 6;
		public static final int Lib_Widget_TextView_lib_solidColor2			= 7;
		public static final int Lib_Widget_TextView_lib_strokeColor			= 8;
		public static final int Lib_Widget_TextView_lib_strokeColor2		= 9;
		
		public static final int Lib_Widget_TextView_lib_strokeDashWidth		= 10;
		public static final int Lib_Widget_TextView_lib_strokeDashGap		= 11;
		public static final int Lib_Widget_TextView_lib_strokeWidth			= 12;
		
		public static final int Lib_Widget_TextView_lib_gradientStartColor	= 13;
		public static final int Lib_Widget_TextView_lib_gradientStartColor2	= 14;
		public static final int Lib_Widget_TextView_lib_gradientCenterColor	= 15;
		public static final int Lib_Widget_TextView_lib_gradientCenterColor2= 16;
		public static final int Lib_Widget_TextView_lib_gradientEndColor	= 17;
		public static final int Lib_Widget_TextView_lib_gradientEndColor2	= 18;
		public static final int Lib_Widget_TextView_lib_orientation			= 19;
		public static final int Lib_Widget_TextView_lib_background2			= 20;
		public static final int Lib_Widget_TextView_lib_textColor2			= 21;

		public static final int[] Lib_Widget_ViewPager = {
			0x7f010011, 0x7f0101fd, 0x7f0101fe, 0x7f0101ff, 0x7f010200
		};


        public static final int Lib_Widget_ViewPager_lib_aspectRatio       = 0;
        public static final int Lib_Widget_ViewPager_lib_scrollable		= 1;
        public static final int Lib_Widget_ViewPager_lib_autoScroll		= 2;
        public static final int Lib_Widget_ViewPager_lib_interval		    = 3;
        public static final int Lib_Widget_ViewPager_lib_parentIsRefresh   = 4;
        public static final int Lib_AbsListView_lib_isExpand				= 0;

        public static final int Lib_Widget_FrameLayout_lib_aspectRatio		= 0;
        public static final int Lib_Widget_FrameLayout_lib_dragViewId		= 1;
        public static final int Lib_Widget_FrameLayout_lib_dragAutoKeepSide = 2;
        
        public static final int Lib_Widget_ImageView_lib_status				= 0;
        public static final int Lib_Widget_ImageView_lib_src2				= 1;

        public static final int Lib_Widget_LinearLayout_lib_aspectRatio		= 0;
        public static final int Lib_Widget_LinearLayout_lib_dividerHeight	= 1;
        public static final int Lib_Widget_LinearLayout_lib_divider			= 2;
        
    	public static final int Lib_Widget_RelativeLayout_lib_aspectRatio	= 0;

    }

}
