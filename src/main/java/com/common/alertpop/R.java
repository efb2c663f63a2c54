package com.common.alertpop;

public final class R {

    public static final class attr {
        public static final int barColor = 2130968661;
        public static final int barSpinCycleTime = 2130968663;
        public static final int barWidth = 2130968664;
        public static final int circleRadius = 2130968693;
        public static final int fillRadius = 2130968785;
        public static final int linearProgress = 2130968927;
        public static final int progressIndeterminate = 2130969003;
        public static final int rimColor = 2130969036;
        public static final int rimWidth = 2130969037;
        public static final int spinSpeed = 2130969096;
    }

    public static final class color {
        public static final int colorAccent = 2131100113;
        public static final int colorPrimary = 2131100114;
        public static final int colorPrimaryDark = 2131100115;
        public static final int common_dialog_btn_normal_bg_blue = 2131100121;
        public static final int common_dialog_btn_press_bg_color1 = 2131100122;
        public static final int common_dialog_btn_press_bg_color2 = 2131100123;
        public static final int common_dialog_btn_top_divider_color = 2131100124;
        public static final int common_dialog_text_blue = 2131100125;
        public static final int common_dialog_text_danger_red = 2131100126;
        public static final int common_dialog_text_light_black = 2131100127;
        public static final int common_dialog_text_normal_black = 2131100128;
        public static final int common_dialog_title_bg_danger_red = 2131100129;
        public static final int common_dialog_title_bg_risk_yellow = 2131100130;
        public static final int common_dialog_title_bg_safe_blue = 2131100131;
        public static final int common_dialog_title_bottom_shadow_divider_color = 2131100132;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165263;
        public static final int activity_vertical_margin = 2131165264;
        public static final int common_dialog_btn_corners_radius = 2131165265;
        public static final int common_dialog_btn_height = 2131165266;
        public static final int common_dialog_btn_textSize = 2131165267;
        public static final int common_dialog_btn_top_divider_height = 2131165268;
        public static final int common_dialog_content_bottom_space = 2131165269;
        public static final int common_dialog_content_textSize = 2131165270;
        public static final int common_dialog_left_right_space = 2131165271;
        public static final int common_dialog_title_bottom_large_space = 2131165272;
        public static final int common_dialog_title_bottom_shadow_divider_height = 2131165273;
        public static final int common_dialog_title_bottom_small_space = 2131165274;
        public static final int common_dialog_title_logo_height = 2131165275;
        public static final int common_dialog_title_logo_right_space = 2131165276;
        public static final int common_dialog_title_logo_width = 2131165277;
        public static final int common_dialog_title_root_height = 2131165278;
        public static final int common_dialog_title_textSize = 2131165279;
        public static final int common_dialog_title_top_space = 2131165280;
    }

    public static final class drawable {
        public static final int common_dialog_bg = 2131230869;
        public static final int common_dialog_bg_with_rounded_rectangle = 2131230870;
        public static final int common_dialog_cancel_large_btn_normal_bg = 2131230871;
        public static final int common_dialog_cancel_large_btn_press_bg = 2131230872;
        public static final int common_dialog_cancel_large_btn_selector = 2131230873;
        public static final int common_dialog_cancel_small_btn_normal_bg = 2131230874;
        public static final int common_dialog_cancel_small_btn_press_bg = 2131230875;
        public static final int common_dialog_cancel_small_btn_selector = 2131230876;
        public static final int common_dialog_content_arrow_bg = 2131230877;
        public static final int common_dialog_detail_background = 2131230878;
        public static final int common_dialog_detail_up_arrow = 2131230879;
        public static final int common_dialog_ok_large_btn_normal_bg = 2131230880;
        public static final int common_dialog_ok_large_btn_press_bg = 2131230881;
        public static final int common_dialog_ok_large_btn_selector = 2131230882;
        public static final int common_dialog_ok_large_btn_white_normal_bg = 2131230883;
        public static final int common_dialog_ok_large_btn_white_press_bg = 2131230884;
        public static final int common_dialog_ok_large_btn_white_selector = 2131230885;
        public static final int common_dialog_ok_small_btn_blue_normal_bg = 2131230886;
        public static final int common_dialog_ok_small_btn_blue_press_bg = 2131230887;
        public static final int common_dialog_ok_small_btn_blue_selector = 2131230888;
        public static final int common_dialog_ok_small_btn_white_normal_bg = 2131230889;
        public static final int common_dialog_ok_small_btn_white_press_bg = 2131230890;
        public static final int common_dialog_ok_small_btn_white_selector = 2131230891;
        public static final int common_dialog_title_danger_red_bg = 2131230892;
        public static final int common_dialog_title_logo = 2131230893;
        public static final int common_dialog_title_risk_yellow_bg = 2131230894;
        public static final int common_dialog_title_safe_blue_bg = 2131230895;
        public static final int dialog_gen_bg = 2131230911;
    }

    public static final class id {
        public static final int common_dialog_btn_middle_divider = 2131296473;
        public static final int common_dialog_cancel_btn = 2131296474;
        public static final int common_dialog_content_container = 2131296475;
        public static final int common_dialog_content_text = 2131296476;
        public static final int common_dialog_ok_btn = 2131296477;
        public static final int common_dialog_title_logo = 2131296478;
        public static final int common_dialog_title_progress = 2131296479;
        public static final int common_dialog_title_root = 2131296480;
        public static final int common_dialog_title_text = 2131296481;
    }

    public static final class layout {
        public static final int common_dialog_layout_type1 = 2131427482;
        public static final int common_dialog_layout_type101 = 2131427483;
        public static final int common_dialog_layout_type102 = 2131427484;
        public static final int common_dialog_layout_type103 = 2131427485;
        public static final int common_dialog_layout_type104 = 2131427486;
        public static final int common_dialog_layout_type105 = 2131427487;
        public static final int common_dialog_layout_type106 = 2131427488;
        public static final int common_dialog_layout_type2 = 2131427489;
        public static final int common_dialog_layout_type201 = 2131427490;
        public static final int common_dialog_layout_type202 = 2131427491;
        public static final int common_dialog_layout_type203 = 2131427492;
        public static final int common_dialog_layout_type3 = 2131427493;
        public static final int common_dialog_layout_type4 = 2131427494;
        public static final int common_windowpop_layout_type1 = 2131427495;
        public static final int common_windowpop_layout_type2 = 2131427496;
        public static final int custom_layout = 2131427498;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558494;
    }

    public static final class string {
        public static final int app_name = 2131689504;
    }

    public static final class style {
        public static final int AppTheme = 2131755017;
        public static final int common_dialog_btn_top_divider_style = 2131755407;
        public static final int common_dialog_btn_vertical_divider_style = 2131755408;
        public static final int common_dialog_cancel_large_btn_style = 2131755409;
        public static final int common_dialog_cancel_small_btn_style = 2131755410;
        public static final int common_dialog_content_container_style = 2131755411;
        public static final int common_dialog_content_light_black_style = 2131755412;
        public static final int common_dialog_ok_large_btn_style = 2131755413;
        public static final int common_dialog_ok_large_btn_style_white = 2131755414;
        public static final int common_dialog_ok_small_btn_style = 2131755415;
        public static final int common_dialog_ok_small_btn_style_white_bg = 2131755416;
        public static final int common_dialog_root_bg_layout_style = 2131755417;
        public static final int common_dialog_root_layout_style = 2131755418;
        public static final int common_dialog_title_bottom_shadow_divider_style = 2131755419;
        public static final int common_dialog_title_danger_red_style = 2131755420;
        public static final int common_dialog_title_logo_style = 2131755421;
        public static final int common_dialog_title_normal_black_style = 2131755422;
        public static final int common_dialog_title_normal_white_style = 2131755423;
        public static final int dialog = 2131755424;
    }

    public static final class styleable {
        public static final int ProgressWheel_barColor = 0;
        public static final int ProgressWheel_barSpinCycleTime = 1;
        public static final int ProgressWheel_barWidth = 2;
        public static final int ProgressWheel_circleRadius = 3;
        public static final int ProgressWheel_fillRadius = 4;
        public static final int ProgressWheel_linearProgress = 5;
        public static final int ProgressWheel_progressIndeterminate = 6;
        public static final int ProgressWheel_rimColor = 7;
        public static final int ProgressWheel_rimWidth = 8;
        public static final int ProgressWheel_spinSpeed = 9;
        public static final int[] ProgressWheel = {R.attr.barColor, R.attr.barSpinCycleTime, R.attr.barWidth, R.attr.circleRadius, R.attr.fillRadius, R.attr.linearProgress, R.attr.progressIndeterminate, R.attr.rimColor, R.attr.rimWidth, R.attr.spinSpeed};
    }
}
