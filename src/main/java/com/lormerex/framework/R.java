package com.lormerex.framework;

public final class R {
	public static final class anim {

		public static final int loading = 0x7f040007;
		/** 以动画方式从底部滑入 */
		public static final int slide_in_from_bottom = 0x7f040008;
		/** 以动画方式从上部滑入 */
		public static final int slide_in_from_top = 0x7f040009;
		/** 以动画方式向底部滑出 */
		public static final int slide_out_to_bottom = 0x7f04000c;
		/** 以动画方式向上部滑出 */
		public static final int slide_out_to_top = 0x7f04000d;
	}

	public static final class attr {
		/** 边框宽度 */
		public static final int borderWidth = 0x7f01001e;
		/** 边框颜色 */
		public static final int borderColor = 0x7f01001f;
		/** 圆角半径 */
		public static final int borderRadius = 0x7f010020;
		/** 密码框的个数 */
		public static final int passwordLength = 0x7f010021;
		/** 密码宽度 */
		public static final int passwordWidth = 0x7f010022;
		/**
		 * 密码颜色（若用图片则无此项）
		 */
		public static final int passwordColor = 0x7f010023;
		/** 圆点半径 */
		public static final int passwordRadius = 0x7f010024;
		/** 圆角半径 */
		public static final int radius = 0x7f010025;
		/** 边框线大小 */
		public static final int borderLineSize = 0x7f010026;
		/** 边框线颜色 */
		public static final int borderLineColor = 0x7f010027;
		/** 默认展示的图片 */
		public static final int defaultImg = 0x7f010028;
		/** 最大输入 */
		public static final int maxInput = 0x7f010029;

		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrDrawableBottom = 0x7f010012;
		public static final int title = 0x7f010013;
		public static final int titleTextSize = 0x7f010014;
		public static final int titleTextColor = 0x7f010015;
		public static final int leftTextColor = 0x7f010016;
		public static final int leftBackground = 0x7f010017;
		public static final int leftTextSize = 0x7f010018;
		public static final int leftText = 0x7f010019;
		public static final int rightTextColor = 0x7f01001a;
		public static final int rightTextSize = 0x7f01001b;
		public static final int rightBackground = 0x7f01001c;
		public static final int rightText = 0x7f01001d;
	}

	public static final class color {
		public static final int black_btn_bg_color = 0x7f070001;
		public static final int blue_btn_bg_color = 0x7f070000;
		public static final int content = 0x7f070002;
		/** 默认边框颜色 */
		public static final int default_ev_border_color = 0x7f070003;
		/** 默认密码颜色 */
		public static final int default_ev_password_color = 0x7f070004;
	}

	public static final class dimen {

		public static final int default_ev_border_radius = 0x7f080002;
		public static final int default_ev_border_width = 0x7f080000;
		public static final int default_ev_password_radius = 0x7f080003;
		public static final int default_ev_password_width = 0x7f080001;
		public static final int indicator_corner_radius = 0x7f08000d;
		public static final int foot_progressbar_width = 0x7f080005;
		public static final int topbar_btn_size = 0x7f080006;
		/**
		 * 标题栏icon宽、高
		 */
		public static final int titlebar_icon_width = 0x7f080004;
		/**
		 * 上下左右的通用边距
		 */
		public static final int topbar_margin = 0x7f080007;
		/**
		 * 左边距
		 */
		public static final int topbar_left_margin = 0x7f080008;
		/**
		 * pagerertabstrip 高度
		 */
		public static final int item_viewpager_title_height = 0x7f080009;
		public static final int indicator_right_padding = 0x7f08000c;
		public static final int indicator_internal_padding = 0x7f08000e;
		public static final int padding2 = 0x7f08000a;
		public static final int padding6 = 0x7f08000b;
		public static final int header_footer_top_bottom_padding = 0x7f080010;
		public static final int header_footer_left_right_padding = 0x7f08000f;
		public static final int topbar_text_size = 0x7f080011;
		/**
		 * 左侧bar字体大小
		 */
		public static final int leftbar_text_size = 0x7f080012;
		/**
		 * 微型字体
		 */
		public static final int micro_txt = 0x7f080013;
	}

	public static final class drawable {
		public static final int img_dropdown = 0x7f020036;
		public static final int loading_dialog_progressbar = 0x7f020048;
		public static final int loading_01 = 0x7f020047;
		public static final int bg_loading_dialog_shape = 0x7f020005;

		/** 数据为空的图片 */
		public static final int no_data = 0x7f020054;
		public static final int indicator_bg_top = 0x7f020042;
		public static final int indicator_bg_bottom = 0x7f020041;
		public static final int indicator_arrow = 0x7f020040;
		/** 清除输入字符的图标（灰色） */
		public static final int hunt_editimg_delete_gray = 0x7f02002d;

		public static final int shape_framework_layout = 0x7f020081;

		public static final int xlistview_arrow = 0x7f0200a7;
		public static final int xlistview_header_progress = 0x7f0200a8;
		public static final int default_ptr_flip = 0x7f02001d;
		public static final int default_ptr_rotate = 0x7f02001e;
	}

	public static final class id {

		/** 不可用 */
		public static final int disabled = 0x7f060000;
		/** 从末端拉动 */
		public static final int pullFromEnd = 0x7f060002;
		/** 从起始端拉动 */
		public static final int pullFromStart = 0x7f060001;
		public static final int both = 0x7f060003;
		public static final int manualOnly = 0x7f060004;
		public static final int pullDownFromTop = 0x7f060005;
		public static final int pullUpFromBottom = 0x7f060006;
		public static final int flip = 0x7f060008;
		public static final int rotate = 0x7f060007;
		public static final int pull_to_refresh_image = 0x7f0601b5;
		public static final int pull_to_refresh_progress = 0x7f0601b6;
		public static final int pull_to_refresh_text = 0x7f0601b7;
		public static final int pull_to_refresh_sub_text = 0x7f0601b8;

		public static final int toastPromptTxt = 0x7f060195;
		public static final int id_tv_loadingmsg = 0x7f060131;
		public static final int loadingImageView = 0x7f060130;
		public static final int noDataImg = 0x7f06002e;
		public static final int noDateTxt1 = 0x7f0600c2;
		public static final int noDateTxt2 = 0x7f0600c3;
		public static final int id_tv_loading_dialog_text = 0x7f0601a4;

		public static final int xlistview_header_content = 0x7f0601cf;
		public static final int xlistview_header_hint_textview = 0x7f0601d1;
		public static final int xlistview_header_time = 0x7f0601d2;
		public static final int xlistview_header_progressbar = 0x7f0601d4;
		public static final int xlistview_footer_content = 0x7f0601cc;
		public static final int xlistview_footer_progressbar = 0x7f0601cd;
		public static final int xlistview_footer_hint_textview = 0x7f0601ce;
		public static final int xlistview_header_arrow = 0x7f0601d3;

		public static final int fl_inner = 0x7f0601b4;
		public static final int webview = 0x7f06000a;
		public static final int scrollview = 0x7f06000b;
		public static final int gridview = 0x7f060009;
		public static final int xlistview_header_text = 0x7f0601d0;
	}

	public static final class integer {
		/** 默认密码长度 */
		public static final int default_ev_password_length = 0x7f090000;
	}

	public static final class layout {
public static final int framework_toast_layout     = 0x7f030055;
		public static final int layout_loading_dialog = 0x7f03005d;
		public static final int custom_progress_dialog = 0x7f030035;
		public static final int activity_no_datas = 0x7f030022;

		public static final int xlistview_header = 0x7f030075;
		public static final int xlistview_footer = 0x7f030074;

		public static final int pull_to_refresh_header_vertical = 0x7f03006a;
		public static final int pull_to_refresh_header_horizontal = 0x7f030069;
	}

	public static final class string {
		public static final int pull_to_refresh_pull_label = 0x7f0a0000;
		public static final int pull_to_refresh_refreshing_label = 0x7f0a0002;
		public static final int pull_to_refresh_release_label = 0x7f0a0001;
		public static final int pull_to_refresh_footer_pull_label = 0x7f0a000c;

		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a0003;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a0005;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a0004;
		public static final int xlistview_header_last_time = 0x7f0a0009;
		public static final int xlistview_header_hint_normal = 0x7f0a0006;
		public static final int xlistview_header_hint_ready = 0x7f0a0007;
		public static final int xlistview_header_hint_loading = 0x7f0a0008;
		public static final int xlistview_footer_hint_normal = 0x7f0a000a;
		public static final int xlistview_footer_hint_ready = 0x7f0a000b;
	}

	public static final class style {

		public static final int loading_dialog_style = 0x7f0b0004;
		public static final int CustomDialog = 0x7f0b0002;
		public static final int AppTheme = 0x7f0b0001;
		public static final int AppBaseTheme = 0x7f0b0000;
		public static final int CustomProgressDialog = 0x7f0b0003;
		
	}

	public static final class styleable {
		// 圆角
		public static final int[] RoundCornerImageVIew = { 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028 };
		public static final int RoundCornerImageVIew_radius = 0;
		public static final int RoundCornerImageVIew_borderLineSize = 1;
		public static final int RoundCornerImageVIew_borderLineColor = 2;
		public static final int RoundCornerImageVIew_defaultImg = 3;
		// 限制输入长度自定义控件
		public static final int[] FilteEditText = { 0x7f010029 };
		public static final int FilteEditText_maxInput = 0;
		/**
		 * 自定义 密码输入
		 */
		public static final int[] PasswordInputView = { 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024 };
		/** 边框宽度 */
		public static final int PasswordInputView_borderWidth = 0;
		/** 边框颜色 */
		public static final int PasswordInputView_borderColor = 1;
		/** 圆角半径 */
		public static final int PasswordInputView_borderRadius = 2;
		/** 密码框的个数 */
		public static final int PasswordInputView_passwordLength = 3;
		/** 密码宽度 */
		public static final int PasswordInputView_passwordWidth = 4;
		/**
		 * 密码颜色（若用图片则无此项）
		 */
		public static final int PasswordInputView_passwordColor = 5;
		/** 圆点半径 */
		public static final int PasswordInputView_passwordRadius = 6;
		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
				0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;

		public static final int[] TopBar = { 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d };
		public static final int TopBar_title = 0;
		public static final int TopBar_titleTextSize = 1;
		public static final int TopBar_titleTextColor = 2;
		public static final int TopBar_leftTextColor = 3;
		public static final int TopBar_leftBackground = 4;
		public static final int TopBar_leftTextSize = 5;
		public static final int TopBar_leftText = 6;
		public static final int TopBar_rightTextColor = 7;
		public static final int TopBar_rightTextSize = 8;
		public static final int TopBar_rightBackground = 9;
		public static final int TopBar_rightText = 10;

	}
}
