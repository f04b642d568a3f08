/*
 * Holds int constants in two nested classes, string and drawable, named after Play Services common
 * strings and sign-in button images. Some fields are initialized in their declarations and the
 * rest in a static block, and the two forms behave differently for code that reads them.
 */
package com.google.android.gms.a;

/**
 * Final, so it cannot be subclassed; all of its members are static nested classes.
 */
public final class a
{

    public static final class string
    {

        /**
         * Declared without a value and assigned in the static block below, so these fields are not
         * compile-time constants and cannot be used as switch case labels.
         */
        public static final int common_google_play_services_enable_button;
        public static final int common_google_play_services_enable_text;
        public static final int common_google_play_services_enable_title;
        public static final int common_google_play_services_install_button;
        public static final int common_google_play_services_install_text;
        public static final int common_google_play_services_install_title;
        public static final int common_google_play_services_notification_channel_name;
        public static final int common_google_play_services_notification_ticker;
        public static final int common_google_play_services_unsupported_text;
        public static final int common_google_play_services_update_button;
        public static final int common_google_play_services_update_text;
        public static final int common_google_play_services_update_title;
        public static final int common_google_play_services_updating_text;
        public static final int common_google_play_services_wear_update_text;
        public static final int common_open_on_phone;
        /**
         * Initialized in place with a literal, so this is a compile-time constant that the
         * compiler copies into any class that reads it.
         */
        public static final int common_signin_button_text = 2131624028;
        public static final int common_signin_button_text_long = 2131624029;

        /**
         * Runs once, when string is first initialized, for example on the first read of one of the
         * blank fields above; each blank final must be assigned exactly once here or compilation
         * fails.
         */
        static
        {
            common_google_play_services_enable_button = 2131624012;
            common_google_play_services_enable_text = 2131624013;
            common_google_play_services_enable_title = 2131624014;
            common_google_play_services_install_button = 2131624015;
            common_google_play_services_install_text = 2131624016;
            common_google_play_services_install_title = 2131624017;
            common_google_play_services_notification_channel_name = 2131624018;
            common_google_play_services_notification_ticker = 2131624019;
            common_google_play_services_unsupported_text = 2131624021;
            common_google_play_services_update_button = 2131624022;
            common_google_play_services_update_text = 2131624023;
            common_google_play_services_update_title = 2131624024;
            common_google_play_services_updating_text = 2131624025;
            common_google_play_services_wear_update_text = 2131624026;
            common_open_on_phone = 2131624027;
        }

        /**
         * Empty public constructor; instances hold no state because every field is static.
         */
        public string()
        {
        }
    }

    public static final class drawable
    {

        /**
         * The only blank final in drawable; it gets its value in the static block below, unlike
         * the constants that follow.
         */
        public static final int common_full_open_on_phone;
        /**
         * Constant initializer, so readers inline this value and do not trigger initialization of
         * drawable.
         */
        public static final int common_google_signin_btn_icon_dark = 2131165279;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165280;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165281;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165282;
        public static final int common_google_signin_btn_icon_disabled = 2131165283;
        public static final int common_google_signin_btn_icon_light = 2131165284;
        public static final int common_google_signin_btn_icon_light_focused = 2131165285;
        public static final int common_google_signin_btn_icon_light_normal = 2131165286;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165287;
        public static final int common_google_signin_btn_text_dark = 2131165288;
        public static final int common_google_signin_btn_text_dark_focused = 2131165289;
        public static final int common_google_signin_btn_text_dark_normal = 2131165290;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165291;
        public static final int common_google_signin_btn_text_disabled = 2131165292;
        public static final int common_google_signin_btn_text_light = 2131165293;
        public static final int common_google_signin_btn_text_light_focused = 2131165294;
        public static final int common_google_signin_btn_text_light_normal = 2131165295;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165296;
        public static final int googleg_disabled_color_18 = 2131165303;
        public static final int googleg_standard_color_18 = 2131165304;

        static
        {
            // Sole assignment of common_full_open_on_phone; reading that field initializes
            // drawable first.
            common_full_open_on_phone = 2131165278;
        }

        /**
         * Like string, drawable has only static state, so its constructor does nothing.
         */
        public drawable()
        {
        }
    }

}
