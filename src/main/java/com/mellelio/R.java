package com.mellelio;

public final class R {
    private R() {}

    public static final class color {
        public static final int myblack = 2130771968;
        public static final int mycolorAccent = 2130771969;
        public static final int mycolorPrimary = 2130771970;
        public static final int mycolorPrimaryDark = 2130771971;
        public static final int mygray = 2130771972;
        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin1 = 2130837504;
        public static final int activity_vertical_margin1 = 2130837505;
        public static final int bar_left_margin = 2130837506;
        public static final int bar_right_margin = 2130837507;
        public static final int logo_vertical_margin = 2130837508;
        private dimen() {}
    }

    public static final class drawable {
        public static final int ic_launcher = 2130903040;
        public static final int icon = 2130903041;
        public static final int loading_progress = 2130903042;
        public static final int logo = 2130903043;
        public static final int progress_patch_back = 2130903044;
        public static final int progress_patch_first = 2130903045;
        public static final int progresspatch_second = 2130903046;
        public static final int qk_game_load01 = 2130903047;
        public static final int qk_game_load02 = 2130903048;
        public static final int qk_game_load03 = 2130903049;
        public static final int qk_game_load04 = 2130903050;
        public static final int qk_game_load05 = 2130903051;
        public static final int qk_game_load06 = 2130903052;
        public static final int qk_game_load07 = 2130903053;
        public static final int qk_game_load08 = 2130903054;
        public static final int qk_game_loadbg = 2130903055;
        public static final int qk_game_loading = 2130903056;
        public static final int splash_img = 2130903057;
        public static final int splash_layer_list = 2130903058;
        public static final int thumb = 2130903059;
        private drawable() {}
    }

    public static final class id {
        public static final int bar = 2130968576;
        public static final int qk_img_loading = 2130968577;
        public static final int textLoading = 2130968578;
        public static final int textView6 = 2130968579;
        public static final int textView7 = 2130968580;
        public static final int textView8 = 2130968581;
        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131034112;
        public static final int loading_view = 2131034113;
        public static final int qk_game_view_loading = 2131034114;
        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131099648;
        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131165184;
        public static final int game_option = 2131165185;
        public static final int tips0 = 2131165186;
        public static final int tips1 = 2131165187;
        public static final int title_activity_splash = 2131165188;
        public static final int txt_download = 2131165189;
        public static final int txt_loading = 2131165190;
        private string() {}
    }

    public static final class style {
        public static final int FullscreenTheme = 2131230720;
        public static final int qk_game_style_loading = 2131230721;
        private style() {}
    }

    public static final class xml {
        public static final int file_paths = 2131296256;
        private xml() {}
    }
}
