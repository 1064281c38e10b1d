package com.nordevex;

public final class R {
    public static final class array {
        public static final int compactionsdialogactions_array=0x7f080000;
        public static final int compselectbackgrounddialogactions_array=0x7f080001;
    }
    public static final class attr {
        /** Used by the EditModeToolbar styleable.
         */
        public static final int tab_id=0x7f010000;
    }
    public static final class color {
        public static final int blue=0x7f060005;
        /** Calculator screens 
         */
        public static final int calculator_bg_color=0x7f060006;
        public static final int calculator_disclaimer_color=0x7f060009;
        public static final int calculator_header_color=0x7f060008;
        public static final int calculator_savings_color=0x7f06000a;
        public static final int calculator_text_color=0x7f060007;
        public static final int calculator_upgrade_color=0x7f06000b;
        public static final int catalognavlistitembackgroundcolor=0x7f060001;
        public static final int catalognavlistitemdetailcolor=0x7f060003;
        public static final int catalognavlistitemtitlecolor=0x7f060002;
        public static final int overlay_transparent_background=0x7f060000;
        public static final int red=0x7f060004;
    }
    public static final class drawable {
        public static final int about_us=0x7f020000;
        public static final int about_us_pressed=0x7f020001;
        public static final int actionmode=0x7f020002;
        public static final int actionmode_pressed=0x7f020003;
        public static final int actionmodebutton=0x7f020004;
        public static final int back=0x7f020005;
        public static final int back_pressed=0x7f020006;
        public static final int backgound_states=0x7f020007;
        public static final int blind1=0x7f020008;
        public static final int blind2=0x7f020009;
        public static final int blind3=0x7f02000a;
        public static final int blind4=0x7f02000b;
        public static final int blind5=0x7f02000c;
        public static final int blind_icon=0x7f02000d;
        public static final int blind_icon_pressed=0x7f02000e;
        public static final int blinds=0x7f02000f;
        public static final int blinds_pressed=0x7f020010;
        public static final int calculator=0x7f020011;
        public static final int calculator_checkbox_not_ticked=0x7f020012;
        public static final int calculator_checkbox_ticked=0x7f020013;
        public static final int calculator_curb_mount=0x7f020014;
        public static final int calculator_deck_mount=0x7f020015;
        public static final int calculator_fs_res=0x7f020016;
        public static final int calculator_new_con=0x7f020017;
        public static final int calculator_pressed=0x7f020018;
        public static final int calculator_replacement=0x7f020019;
        public static final int calculator_type_selected=0x7f02001a;
        public static final int calculator_type_unselected=0x7f02001b;
        public static final int calculator_vcs_sizes=0x7f02001c;
        public static final int calculator_vs_res=0x7f02001d;
        public static final int calculator_vss_fresh_air=0x7f02001e;
        public static final int calculator_vss_sizes=0x7f02001f;
        public static final int calculator_vss_upgrade=0x7f020020;
        public static final int cameramode=0x7f020021;
        public static final int cameramode_pressed=0x7f020022;
        public static final int cameramodebutton=0x7f020023;
        public static final int cart_icon=0x7f020024;
        public static final int cart_icon_pressed=0x7f020025;
        public static final int catalog=0x7f020026;
        public static final int catalog_bg_image_768x1024=0x7f020027;
        public static final int catalog_pressed=0x7f020028;
        public static final int catalognavbackbutton=0x7f020029;
        public static final int catalognavlistitemselector=0x7f02002a;
        public static final int catalogtooltipbg=0x7f02002b;
        public static final int chair483=0x7f02002c;
        public static final int defaultbg_landscape=0x7f02002d;
        public static final int defaultbg_portrait=0x7f02002e;
        public static final int defaulttitlebarimage=0x7f02002f;
        public static final int dummy_100=0x7f020030;
        public static final int dummy_100_failed=0x7f020031;
        public static final int dummy_512=0x7f020032;
        public static final int dummy_60=0x7f020033;
        public static final int editmodecatalogbutton=0x7f020034;
        public static final int editscreenblindgallerybutton=0x7f020035;
        public static final int editscreencartbutton=0x7f020036;
        public static final int editscreenflipbutton=0x7f020037;
        public static final int editscreeninfobutton=0x7f020038;
        public static final int flip_icon=0x7f020039;
        public static final int flip_icon_pressed=0x7f02003a;
        public static final int gallerymode=0x7f02003b;
        public static final int gallerymode_pressed=0x7f02003c;
        public static final int gallerymodebutton=0x7f02003d;
        public static final int help_screen=0x7f02003e;
        public static final int helpmode=0x7f02003f;
        public static final int helpmode_pressed=0x7f020040;
        public static final int helpmodebutton=0x7f020041;
        public static final int home_bg_landscape=0x7f020042;
        public static final int home_bg_portrait=0x7f020043;
        public static final int homescreenaboutbutton=0x7f020044;
        public static final int homescreencalculatorbutton=0x7f020045;
        public static final int homescreenimageblindgallerybutton=0x7f020046;
        public static final int homescreenimagegallerybutton=0x7f020047;
        public static final int homescreenlocatorbutton=0x7f020048;
        public static final int homescreenskylightplannerbutton=0x7f020049;
        public static final int icon=0x7f02004a;
        public static final int image_gallery=0x7f02004b;
        public static final int image_gallery_pressed=0x7f02004c;
        public static final int info_icon_gray=0x7f02004d;
        public static final int info_icon_gray_pressed=0x7f02004e;
        public static final int listitemhighlight=0x7f02004f;
        public static final int loading_screen=0x7f020050;
        public static final int locator=0x7f020051;
        public static final int locator_pressed=0x7f020052;
        public static final int maps_arrow=0x7f020053;
        public static final int maps_back_btn_bg=0x7f020054;
        public static final int maps_balloon_overlay_bg_selector=0x7f020055;
        public static final int maps_balloon_overlay_focused=0x7f020056;
        public static final int maps_balloon_overlay_unfocused=0x7f020057;
        public static final int maps_blue_area=0x7f020058;
        public static final int maps_icon=0x7f020059;
        public static final int maps_info_blue_bg=0x7f02005a;
        public static final int maps_list_background=0x7f02005b;
        public static final int maps_logo_velux=0x7f02005c;
        public static final int maps_top_bar=0x7f02005d;
        public static final int play_back_dark=0x7f02005e;
        public static final int play_back_white=0x7f02005f;
        public static final int play_dark=0x7f020060;
        public static final int play_white=0x7f020061;
        public static final int poweredbysnapshop_dark_no_logo=0x7f020062;
        public static final int product_next_enabled=0x7f020063;
        public static final int product_next_pressed=0x7f020064;
        public static final int product_prev_enabled=0x7f020065;
        public static final int product_prev_pressed=0x7f020066;
        public static final int reset_icon=0x7f020067;
        public static final int shutter=0x7f020068;
        public static final int shutter_pressed=0x7f020069;
        public static final int shutterbutton=0x7f02006a;
        public static final int skylight_planner=0x7f02006b;
        public static final int skylight_planner_pressed=0x7f02006c;
        public static final int splashscreen=0x7f02006d;
        public static final int text_states=0x7f02006e;
        public static final int transparent_button_bg=0x7f02006f;
        public static final int transparent_button_bg_dark=0x7f020070;
        public static final int velux_skylights=0x7f020071;
        public static final int wheel_bg=0x7f020072;
        public static final int wheel_val=0x7f020073;
    }
    public static final class id {
        public static final int ImageView01=0x7f0a0068;
        public static final int LinearLayout01=0x7f0a0066;
        public static final int LinearLayout02=0x7f0a005c;
        public static final int LinearLayout03=0x7f0a0067;
        public static final int LinearLayout04=0x7f0a0052;
        public static final int TextView01=0x7f0a0053;
        public static final int aboutfeedbackbutton=0x7f0a0002;
        public static final int aboutversionview=0x7f0a0001;
        public static final int aboutwebview=0x7f0a0000;
        public static final int address=0x7f0a0061;
        /** Custom Balloon 
         */
        public static final int balloon_inner_layout=0x7f0a004f;
        public static final int balloon_item_title=0x7f0a0050;
        public static final int balloon_main_layout=0x7f0a004e;
        public static final int bitmaprenderimage=0x7f0a0003;
        public static final int calc_results_fs_price=0x7f0a001a;
        public static final int calc_results_fs_savings=0x7f0a001b;
        public static final int calc_results_name1=0x7f0a0011;
        public static final int calc_results_name2=0x7f0a0012;
        public static final int calc_results_name3=0x7f0a0016;
        public static final int calc_results_name4=0x7f0a0019;
        public static final int calc_results_vs_price=0x7f0a0017;
        public static final int calc_results_vs_savings=0x7f0a0018;
        public static final int calc_results_vss_price=0x7f0a0013;
        public static final int calc_results_vss_savings=0x7f0a0015;
        public static final int calc_results_vss_tax=0x7f0a0014;
        public static final int camerapreviewview=0x7f0a001d;
        public static final int camerashutterbutton=0x7f0a001c;
        public static final int cancelbutton=0x7f0a0077;
        /** Catalog Nav 
         */
        public static final int catalognavbackbutton=0x7f0a0023;
        public static final int catalognavbackbutton1=0x7f0a0020;
        public static final int catalognavbackgroundimage=0x7f0a001e;
        public static final int catalognavgridview=0x7f0a0024;
        public static final int catalognavlistitem=0x7f0a0025;
        public static final int catalognavlistitemdetailtext=0x7f0a0028;
        public static final int catalognavlistitemimageview=0x7f0a0026;
        public static final int catalognavlistitemtitletext=0x7f0a0027;
        public static final int catalognavlistlabel=0x7f0a0021;
        public static final int catalognavlistview=0x7f0a0022;
        public static final int catalognavrootcontainer=0x7f0a001f;
        public static final int city=0x7f0a0062;
        public static final int compactionsdialogspinner=0x7f0a0029;
        public static final int curbmount=0x7f0a000c;
        public static final int deckmount=0x7f0a000b;
        public static final int descriptionLayout=0x7f0a0051;
        public static final int destination_listview=0x7f0a005a;
        public static final int detailText=0x7f0a0060;
        public static final int editmode_navigation_tab=0x7f0a002a;
        public static final int editmodecatalogbutton1=0x7f0a002c;
        public static final int editmodecatalogoverlaybuttonsblindgallerybutton=0x7f0a0031;
        public static final int editmodecatalogoverlaybuttonscartbutton=0x7f0a002e;
        public static final int editmodecatalogoverlaybuttonscontainer=0x7f0a002d;
        public static final int editmodecatalogoverlaybuttonsflipbutton=0x7f0a0030;
        public static final int editmodecatalogoverlaybuttonsinfobutton=0x7f0a002f;
        public static final int editmodecatalogoverlaybuttonsproductnextbutton=0x7f0a0034;
        public static final int editmodecatalogoverlaybuttonsproductprevbutton=0x7f0a0033;
        public static final int editmodecatalogoverlayproductselectbuttonscontainer=0x7f0a0032;
        public static final int editmodecatalogtooltipcontainer=0x7f0a0035;
        public static final int editmodecatalogtooltipdismiss=0x7f0a0037;
        public static final int editmodecatalogtooltipimageview=0x7f0a0036;
        public static final int editmodehelpimage=0x7f0a003d;
        public static final int editmodenavbar=0x7f0a0004;
        public static final int editmodenavbarouter=0x7f0a002b;
        public static final int editmodeoverlaytitleimageview=0x7f0a0005;
        public static final int editmodetoolbar=0x7f0a0038;
        public static final int editmodetoolbarbutton1=0x7f0a0039;
        public static final int editmodetoolbarbutton2=0x7f0a003a;
        public static final int editmodetoolbarbutton3=0x7f0a003b;
        public static final int editmodetoolbarbutton4=0x7f0a003c;
        public static final int emailbutton=0x7f0a0042;
        public static final int gallerybigimageview=0x7f0a0041;
        public static final int galleryimageview=0x7f0a003e;
        public static final int galleryview=0x7f0a003f;
        public static final int getDirections=0x7f0a0065;
        public static final int homescreenaboutbutton1=0x7f0a004b;
        public static final int homescreenbackgroundimage=0x7f0a0043;
        public static final int homescreenblindgallerybutton=0x7f0a0049;
        public static final int homescreencalculatorbutton1=0x7f0a0047;
        public static final int homescreengallerybutton=0x7f0a0048;
        public static final int homescreenpoweredbyimage=0x7f0a0045;
        public static final int homescreenskylightplannerbutton1=0x7f0a0046;
        public static final int homescreenspacer=0x7f0a004c;
        public static final int homescreenstorelocatorbutton1=0x7f0a004a;
        public static final int homescreentitleimage=0x7f0a0044;
        public static final int icon_item=0x7f0a0074;
        public static final int img_arrow=0x7f0a0008;
        public static final int img_icon=0x7f0a0007;
        public static final int info_installersNear=0x7f0a005b;
        public static final int item_address=0x7f0a0056;
        public static final int item_city=0x7f0a0057;
        public static final int item_detail=0x7f0a0055;
        public static final int item_distance=0x7f0a0054;
        public static final int item_name=0x7f0a0009;
        public static final int item_phone=0x7f0a0058;
        public static final int item_qanak=0x7f0a000a;
        public static final int item_storeUrl=0x7f0a0059;
        public static final int layout_web_view=0x7f0a0069;
        public static final int lbl_blindDescription=0x7f0a0006;
        public static final int mainview=0x7f0a004d;
        public static final int mapView=0x7f0a005d;
        public static final int name=0x7f0a005e;
        public static final int okbutton=0x7f0a0076;
        public static final int phone=0x7f0a0063;
        public static final int productgridimageview=0x7f0a006d;
        public static final int productgridview=0x7f0a006c;
        public static final int productinfoscreenimage=0x7f0a006e;
        public static final int productinfowebview=0x7f0a006f;
        public static final int projectnew=0x7f0a000d;
        public static final int projectreplacement=0x7f0a000e;
        public static final int relativeLayout1=0x7f0a0040;
        public static final int roomviewimage=0x7f0a0070;
        public static final int shopwebview=0x7f0a0071;
        public static final int spinner=0x7f0a000f;
        public static final int splashscreenimage=0x7f0a0072;
        public static final int storeUrl=0x7f0a0064;
        public static final int terms_checkbox=0x7f0a0010;
        public static final int text_distance=0x7f0a005f;
        public static final int text_item=0x7f0a0075;
        public static final int textdisplayview=0x7f0a0073;
        public static final int zoomIn=0x7f0a006a;
        public static final int zoomOut=0x7f0a006b;
    }
    public static final class layout {
        public static final int aboutscreen=0x7f030000;
        public static final int bitmaprender=0x7f030001;
        public static final int blindgallery=0x7f030002;
        public static final int blindgallery_item=0x7f030003;
        public static final int calculator_choices=0x7f030004;
        public static final int calculator_results=0x7f030005;
        public static final int calculator_terms=0x7f030006;
        public static final int cameraoverlay=0x7f030007;
        public static final int camerapreview=0x7f030008;
        public static final int catalognav=0x7f030009;
        public static final int catalognavlistitem=0x7f03000a;
        public static final int compactionsdialog=0x7f03000b;
        public static final int editmode_navigation_tab=0x7f03000c;
        public static final int editmodeoverlay=0x7f03000d;
        public static final int galleryimageview=0x7f03000e;
        public static final int galleryscreen=0x7f03000f;
        public static final int homescreen=0x7f030010;
        public static final int main=0x7f030011;
        public static final int maps_balloon_overlay=0x7f030012;
        public static final int maps_destination_item=0x7f030013;
        public static final int maps_destination_list=0x7f030014;
        public static final int maps_item_head=0x7f030015;
        public static final int maps_location_notfound=0x7f030016;
        public static final int maps_start_page=0x7f030017;
        public static final int maps_view_map=0x7f030018;
        public static final int maps_web_view=0x7f030019;
        public static final int maps_zoom_controls=0x7f03001a;
        public static final int productgrid=0x7f03001b;
        public static final int productgridimageview=0x7f03001c;
        public static final int productinfoscreen=0x7f03001d;
        public static final int roomview=0x7f03001e;
        public static final int shopscreen=0x7f03001f;
        public static final int splashscreen=0x7f030020;
        public static final int textdisplay=0x7f030021;
        public static final int wheel_item=0x7f030022;
        public static final int yesnooverlay=0x7f030023;
    }
    public static final class raw {
        public static final int ring=0x7f050000;
        public static final int skylights=0x7f050001;
        public static final int test_category=0x7f050002;
        public static final int test_products=0x7f050003;
        public static final int velux_category=0x7f050004;
        public static final int velux_gallery=0x7f050005;
    }
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int blindBody=0x7f070007;
        public static final int blindDescription=0x7f070005;
        public static final int blindSubject=0x7f070006;
        public static final int compactionsdialogprompt=0x7f070002;
        public static final int compselectbackgrounddialogprompt=0x7f070003;
        public static final int getDirections=0x7f070004;
        public static final int loading=0x7f070000;
        public static final int versionString=0x7f070008;
    }
    public static final class style {
        public static final int commonLabel=0x7f090000;
        public static final int hideButton=0x7f090001;
    }
    public static final class styleable {
        /** Attributes that can be used with a EditModeToolbar.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #EditModeToolbar_tab_id com.nordevex:tab_id}</code></td><td>id of tab tied to this toolbar</td></tr>
           </table>
           @see #EditModeToolbar_tab_id
         */
        public static final int[] EditModeToolbar = {
            0x7f010000
        };
        /** Attributes that can be used with a Gallery1.
           @see #Gallery1_android_galleryItemBackground
         */
        public static final int[] Gallery1 = {
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
          attribute's value can be found in the {@link #Gallery1} array.

          @attr name android:galleryItemBackground
        */
        public static final int Gallery1_android_galleryItemBackground = 0;
        /**
           This symbol is the offset where the {@link com.nordevex.R.attr#tab_id}
           attribute's value can be found in the {@link #EditModeToolbar} array.

           @attr name com.nordevex:tab_id
        */
        public static final int EditModeToolbar_tab_id = 0;
    }
    public static final class xml {
        public static final int locations1=0x7f040000;
        public static final int locations2=0x7f040001;
        public static final int locations3=0x7f040002;
    }
}
