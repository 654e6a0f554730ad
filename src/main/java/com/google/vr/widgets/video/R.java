package com.google.vr.widgets.video;

public final class R {
    public static final class style {
        public static final int ControlButton = 2131362008;
        public static final int GvrDialogTheme = 2131361927;
        public static final int NoSystemUI = 2131362012;
        public static final int UiButton = 2131362100;
        public static final int VrActivityTheme = 2131362101;
    }

    public static final class string {
        public static final int back_button_content_description = 2131230741;
        public static final int cancel_button = 2131230742;
        public static final int dialog_button_got_it = 2131230743;
        public static final int dialog_button_open_help_center = 2131230744;
        public static final int dialog_message_incompatible_phone = 2131230745;
        public static final int dialog_message_no_cardboard = 2131230746;
        public static final int dialog_title = 2131230747;
        public static final int dialog_title_incompatible_phone = 2131230748;
        public static final int dialog_title_vr_core_not_enabled = 2131230749;
        public static final int dialog_title_vr_core_not_installed = 2131230750;
        public static final int dialog_title_warning = 2131230751;
        public static final int dialog_vr_core_not_enabled = 2131230752;
        public static final int dialog_vr_core_not_installed = 2131230753;
        public static final int go_to_playstore_button = 2131230754;
        public static final int go_to_vr_listeners_settings_button = 2131230755;
        public static final int gvr_vr_mode_component = 2131230847;
        public static final int no_browser_text = 2131230756;
        public static final int place_your_phone_into_cardboard = 2131230757;
        public static final int place_your_viewer_into_viewer_format = 2131230758;
        public static final int settings_button_content_description = 2131230759;
        public static final int setup_button = 2131230760;
        public static final int switch_viewer_action = 2131230761;
        public static final int switch_viewer_prompt = 2131230762;
    }

    public static final class layout {
        public static final int back_button = 2130968626;
        public static final int settings_button = 2130968734;
        public static final int transition_view = 2130968737;
        public static final int ui_layer = 2130968738;
        public static final int ui_layer_with_portrait_support = 2130968739;
        public static final int ui_view_embed = 2130968740;
    }

    public static final class id {
        public static final int back_button = 2131689989;
        public static final int control_layout = 2131690002;
        public static final int divider = 2131689995;
        public static final int fullscreen_back_button = 2131690000;
        public static final int fullscreen_button = 2131690004;
        public static final int info_button = 2131690001;
        public static final int transition_bottom_frame = 2131689993;
        public static final int transition_frame = 2131689988;
        public static final int transition_icon = 2131689991;
        public static final int transition_question_text = 2131689994;
        public static final int transition_switch_action = 2131689996;
        public static final int transition_text = 2131689992;
        public static final int transition_top_frame = 2131689990;
        public static final int ui_alignment_marker = 2131689998;
        public static final int ui_back_button = 2131689997;
        public static final int ui_settings_button = 2131689999;
        public static final int vr_mode_button = 2131690003;
        public static final int vrwidget_inner_view = 2131689512;
    }

    public static final class drawable {
        public static final int quantum_ic_cardboard_white_24 = 2130837736;
        public static final int quantum_ic_close_white_24 = 2130837737;
        public static final int quantum_ic_fullscreen_white_24 = 2130837738;
        public static final int quantum_ic_info_white_24 = 2130837739;
        public static final int quantum_ic_settings_white_24 = 2130837740;
        public static final int rippleable = 2130837741;
        public static final int transition = 2130837821;
    }

    public static final class dimen {
        public static final int alignment_marker_height = 2131296346;
        public static final int alignment_marker_thickness = 2131296347;
        public static final int button_padding = 2131296349;
        public static final int transition_bottom_bar_height = 2131296282;
    }

    public static final class color {
        public static final int alignment_marker_color = 2131427462;
        public static final int white_transparent = 2131427531;
    }
}
