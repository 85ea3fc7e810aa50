package com.avos.avospush;

public final class R {

    public static final class attr {
    
        public static final int font = 2130903217;
    
        public static final int fontProviderAuthority = 2130903219;
    
        public static final int fontProviderCerts = 2130903220;
    
        public static final int fontProviderFetchStrategy = 2130903221;
    
        public static final int fontProviderFetchTimeout = 2130903222;
    
        public static final int fontProviderPackage = 2130903223;
    
        public static final int fontProviderQuery = 2130903224;
    
        public static final int fontStyle = 2130903225;
    
        public static final int fontWeight = 2130903226;
    
    }

    public static final class bool {
    
        public static final int abc_action_bar_embed_tabs = 2130968576;
    
    }

    public static final class color {
    
        public static final int notification_action_color_filter = 2131034264;
    
        public static final int notification_icon_bg_color = 2131034265;
    
        public static final int notification_material_background_media_default_color = 2131034266;
    
        public static final int primary_text_default_material_dark = 2131034272;
    
        public static final int ripple_material_light = 2131034279;
    
        public static final int secondary_text_default_material_dark = 2131034281;
    
        public static final int secondary_text_default_material_light = 2131034282;
    
    }

    public static final class dimen {
    
        public static final int compat_button_inset_horizontal_material = 2131099776;
    
        public static final int compat_button_inset_vertical_material = 2131099777;
    
        public static final int compat_button_padding_horizontal_material = 2131099778;
    
        public static final int compat_button_padding_vertical_material = 2131099779;
    
        public static final int compat_control_corner_material = 2131099780;
    
        public static final int notification_action_icon_size = 2131099892;
    
        public static final int notification_action_text_size = 2131099893;
    
        public static final int notification_big_circle_margin = 2131099894;
    
        public static final int notification_content_margin_start = 2131099895;
    
        public static final int notification_large_icon_height = 2131099896;
    
        public static final int notification_large_icon_width = 2131099897;
    
        public static final int notification_main_column_padding_top = 2131099898;
    
        public static final int notification_media_narrow_margin = 2131099899;
    
        public static final int notification_right_icon_size = 2131099900;
    
        public static final int notification_right_side_padding_top = 2131099901;
    
        public static final int notification_small_icon_background_padding = 2131099902;
    
        public static final int notification_small_icon_size_as_large = 2131099903;
    
        public static final int notification_subtext_size = 2131099904;
    
        public static final int notification_top_pad = 2131099905;
    
        public static final int notification_top_pad_large_text = 2131099906;
    
    }

    public static final class drawable {
    
        public static final int notification_action_background = 2131165475;
    
        public static final int notification_bg = 2131165476;
    
        public static final int notification_bg_low = 2131165477;
    
        public static final int notification_bg_low_normal = 2131165478;
    
        public static final int notification_bg_low_pressed = 2131165479;
    
        public static final int notification_bg_normal = 2131165480;
    
        public static final int notification_bg_normal_pressed = 2131165481;
    
        public static final int notification_icon_background = 2131165482;
    
        public static final int notification_template_icon_bg = 2131165483;
    
        public static final int notification_template_icon_low_bg = 2131165484;
    
        public static final int notification_tile_bg = 2131165485;
    
        public static final int notify_panel_notification_icon_bg = 2131165486;
    
    }

    public static final class id {
    
        public static final int action0 = 2131230734;
    
        public static final int action_container = 2131230742;
    
        public static final int action_divider = 2131230744;
    
        public static final int action_image = 2131230745;
    
        public static final int action_text = 2131230751;
    
        public static final int actions = 2131230754;
    
        public static final int async = 2131230777;
    
        public static final int blocking = 2131230788;
    
        public static final int cancel_action = 2131230808;
    
        public static final int chronometer = 2131230838;
    
        public static final int end_padder = 2131230933;
    
        public static final int forever = 2131230970;
    
        public static final int icon = 2131231002;
    
        public static final int icon_group = 2131231003;
    
        public static final int info = 2131231060;
    
        public static final int italic = 2131231072;
    
        public static final int line1 = 2131231111;
    
        public static final int line3 = 2131231113;
    
        public static final int media_actions = 2131231191;
    
        public static final int normal = 2131231217;
    
        public static final int notification_background = 2131231220;
    
        public static final int notification_main_column = 2131231221;
    
        public static final int notification_main_column_container = 2131231222;
    
        public static final int right_icon = 2131231342;
    
        public static final int right_side = 2131231343;
    
        public static final int status_bar_latest_event_content = 2131231460;
    
        public static final int text = 2131231481;
    
        public static final int text2 = 2131231482;
    
        public static final int time = 2131231496;
    
        public static final int title = 2131231499;
    
    }

    public static final class integer {
    
        public static final int cancel_button_image_alpha = 2131296260;
    
        public static final int status_bar_notification_info_maxnum = 2131296265;
    
    }

    public static final class layout {
    
        public static final int notification_action = 2131362021;
    
        public static final int notification_action_tombstone = 2131362022;
    
        public static final int notification_media_action = 2131362023;
    
        public static final int notification_media_cancel_action = 2131362024;
    
        public static final int notification_template_big_media = 2131362025;
    
        public static final int notification_template_big_media_custom = 2131362026;
    
        public static final int notification_template_big_media_narrow = 2131362027;
    
        public static final int notification_template_big_media_narrow_custom = 2131362028;
    
        public static final int notification_template_custom_big = 2131362029;
    
        public static final int notification_template_icon_group = 2131362030;
    
        public static final int notification_template_lines_media = 2131362031;
    
        public static final int notification_template_media = 2131362032;
    
        public static final int notification_template_media_custom = 2131362033;
    
        public static final int notification_template_part_chronometer = 2131362034;
    
        public static final int notification_template_part_time = 2131362035;
    
    }

    public static final class string {
    
        public static final int status_bar_notification_info_overflow = 2131624215;
    
    }

    public static final class style {
    
        public static final int TextAppearance_Compat_Notification = 2131689737;
    
        public static final int TextAppearance_Compat_Notification_Info = 2131689738;
    
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689739;
    
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689740;
    
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689741;
    
        public static final int TextAppearance_Compat_Notification_Media = 2131689742;
    
        public static final int TextAppearance_Compat_Notification_Time = 2131689743;
    
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689744;
    
        public static final int TextAppearance_Compat_Notification_Title = 2131689745;
    
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689746;
    
        public static final int Widget_Compat_NotificationActionContainer = 2131689875;
    
        public static final int Widget_Compat_NotificationActionText = 2131689876;
    
    }

    public static final class styleable {
    
        public static final int[] FontFamily = { 
            0x7f0300b3, 0x7f0300b4, 0x7f0300b5, 0x7f0300b6, 
            0x7f0300b7, 0x7f0300b8 };
    
        public static final int FontFamily_fontProviderAuthority = 0;
    
        public static final int FontFamily_fontProviderCerts = 1;
    
        public static final int FontFamily_fontProviderFetchStrategy = 2;
    
        public static final int FontFamily_fontProviderFetchTimeout = 3;
    
        public static final int FontFamily_fontProviderPackage = 4;
    
        public static final int FontFamily_fontProviderQuery = 5;
    
        public static final int[] FontFamilyFont = { 
            0x01010532, 0x01010533, 0x0101053f, 0x7f0300b1, 
            0x7f0300b9, 0x7f0300ba };
    
        public static final int FontFamilyFont_android_font = 0;
    
        public static final int FontFamilyFont_android_fontStyle = 2;
    
        public static final int FontFamilyFont_android_fontWeight = 1;
    
        public static final int FontFamilyFont_font = 3;
    
        public static final int FontFamilyFont_fontStyle = 4;
    
        public static final int FontFamilyFont_fontWeight = 5;
    
    }

}
