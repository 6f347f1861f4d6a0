package com.valdatec.yeexm;

public final class R {
    public static final class anim {
        public static final int anim_welcomeframe=0x7f040000;
        public static final int dialog_exit=0x7f040001;
        public static final int dialog_y_exit=0x7f040002;
        public static final int instal_in=0x7f040003;
        public static final int instal_out=0x7f040004;
        public static final int menu_lefttoright=0x7f040005;
        public static final int menu_righttoleft=0x7f040006;
    }
    public static final class attr {
        public static final int leftHolderWidth=0x7f010008;
        /** If true, the crop window will show guidelines. */
        public static final int guidelines=0x7f010000;
        /** If true, the aspect ratio will be set to given X and Y values. */
        public static final int fixAspectRatio=0x7f010001;
        /** Integer that defines the aspect ratio X value. */
        public static final int aspectRatioX=0x7f010002;
        /** Integer that defines the aspect ratio Y value. */
        public static final int aspectRatioY=0x7f010003;
        /** Reference to default image resource if no image is set from code. */
        public static final int imageResource=0x7f010004;
        /** Angle (in degrees) at which children should stop being placed. */
        public static final int toDegrees=0x7f010006;
        /** Angle (in degrees) at which children should begin to be placed.
         */
        public static final int fromDegrees=0x7f010005;
        /** Preferred children size. */
        public static final int childSize=0x7f010007;
    }
    public static final class color {
        /** 半透明 */
        public static final int black_translucent=0x7f050000;
        public static final int enxia=0x7f050001;
        public static final int taiqi=0x7f050002;
        /** 背景色 */
        public static final int backgroud=0x7f050006;
        public static final int blue=0x7f050003;
        public static final int gray=0x7f050004;
        public static final int white=0x7f050005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int topheight=0x7f080002;
        public static final int textSize=0x7f080003;
    }
    public static final class drawable {
        public static final int add_btn_selector=0x7f020000;
        public static final int add_dialog_bg=0x7f020001;
        public static final int add_new_bg=0x7f020002;
        public static final int ap_cn=0x7f020003;
        public static final int ap_en=0x7f020004;
        public static final int arrow=0x7f020005;
        public static final int back=0x7f020006;
        public static final int back_down=0x7f020007;
        public static final int bg=0x7f020008;
        public static final int bg_edittext=0x7f020009;
        public static final int bg_save_item=0x7f02000a;
        public static final int button1=0x7f02000b;
        public static final int button1_over=0x7f02000c;
        public static final int button_back=0x7f02000d;
        public static final int button_choose=0x7f02000e;
        public static final int button_forward=0x7f02000f;
        public static final int button_remove=0x7f020010;
        public static final int button_reset=0x7f020011;
        public static final int camera=0x7f020012;
        public static final int close=0x7f020013;
        public static final int composer_button=0x7f020014;
        public static final int delete=0x7f020015;
        public static final int delete_down=0x7f020016;
        public static final int dialog_shape=0x7f020017;
        public static final int dialog_shape_bom=0x7f020018;
        public static final int doodle=0x7f020019;
        public static final int doodle_over=0x7f02001a;
        public static final int down=0x7f02001b;
        public static final int edit_back_bg=0x7f02001c;
        public static final int edit_back_bg_press=0x7f02001d;
        public static final int edit_back_selector=0x7f02001e;
        public static final int edit_move_delete=0x7f02001f;
        public static final int edit_move_delete_press=0x7f020020;
        public static final int edit_save_dialog_btn_corners=0x7f020021;
        public static final int edit_save_dialog_corners=0x7f020022;
        public static final int edit_share=0x7f020023;
        public static final int edit_share_press=0x7f020024;
        public static final int edit_share_selector=0x7f020025;
        public static final int edit_tools_selector=0x7f020026;
        public static final int editchoose=0x7f020027;
        public static final int editor=0x7f020028;
        public static final int edittext=0x7f020029;
        public static final int f20000=0x7f02002a;
        public static final int f27d00=0x7f02002b;
        public static final int ffe400=0x7f02002c;
        public static final int ffffff=0x7f02002d;
        public static final int font=0x7f02002e;
        public static final int font_over=0x7f02002f;
        public static final int fonts_big_cn1=0x7f020030;
        public static final int fonts_big_en1=0x7f020031;
        public static final int fonts_mold_cn=0x7f020032;
        public static final int fonts_mold_en=0x7f020033;
        public static final int fonts_smal_ch=0x7f020034;
        public static final int fonts_smal_en=0x7f020035;
        public static final int forward=0x7f020036;
        public static final int forward_down=0x7f020037;
        public static final int friends_sends_pictures_no=0x7f020038;
        public static final int friends_sends_pictures_select_icon_selected=0x7f020039;
        public static final int friends_sends_pictures_select_icon_unselected=0x7f02003a;
        public static final int gif_1=0x7f02003b;
        public static final int gif_2=0x7f02003c;
        public static final int gif_3=0x7f02003d;
        public static final int gif_4=0x7f02003e;
        public static final int gif_5=0x7f02003f;
        public static final int gif_6=0x7f020040;
        public static final int hand1=0x7f020041;
        public static final int hand2=0x7f020042;
        public static final int ic_launcher=0x7f020043;
        public static final int icon=0x7f020044;
        public static final int k0089f2=0x7f020045;
        public static final int k00f200=0x7f020046;
        public static final int k6600f2=0x7f020047;
        public static final int knull=0x7f020048;
        public static final int left=0x7f020049;
        public static final int phone=0x7f02004a;
        public static final int photo_cut=0x7f02004b;
        public static final int photo_cut_over=0x7f02004c;
        public static final int pictures_select_icon=0x7f02004d;
        public static final int pop_bg=0x7f02004e;
        public static final int pop_tv_selector=0x7f02004f;
        public static final int pull_btn=0x7f020050;
        public static final int reset=0x7f020051;
        public static final int reset_over=0x7f020052;
        public static final int right=0x7f020053;
        public static final int save_btn_selector=0x7f020054;
        public static final int shape_circle=0x7f020055;
        public static final int shape_circle_cheng=0x7f020056;
        public static final int shape_circle_huang=0x7f020057;
        public static final int shape_circle_lan=0x7f020058;
        public static final int shape_circle_lv=0x7f020059;
        public static final int shape_circle_zi=0x7f02005a;
        public static final int size_1=0x7f02005b;
        public static final int size_2=0x7f02005c;
        public static final int size_3=0x7f02005d;
        public static final int size_4=0x7f02005e;
        public static final int size_5=0x7f02005f;
        public static final int splash_cn=0x7f020060;
        public static final int splash_en=0x7f020061;
        public static final int touming=0x7f020062;
        public static final int up=0x7f020063;
        public static final int wm_cn=0x7f020064;
        public static final int wm_en=0x7f020065;
        public static final int add_dialog_normal=0x7f020066;
        public static final int add_dialog_pressed=0x7f020067;
        public static final int save_dialog_normal=0x7f020068;
        public static final int save_dialog_pressed=0x7f020069;
    }
    public static final class id {
        public static final int bt_start=0x7f0a0011;
        public static final int ll_activity_main=0x7f0a0012;
        public static final int btn_cancel=0x7f0a004b;
        public static final int tv_feedback=0x7f0a000f;
        public static final int tv_aboutus=0x7f0a000e;
        /** 添加笔记名称编辑框 */
        public static final int et_add_note_name=0x7f0a003b;
        public static final int gv_save_layout=0x7f0a0063;
        public static final int ImageView_image=0x7f0a003e;
        public static final int group_count=0x7f0a0075;
        public static final int ev_connect=0x7f0a0077;
        public static final int send=0x7f0a0079;
        public static final int menu_back=0x7f0a0008;
        public static final int bt_liscut=0x7f0a0056;
        public static final int ll_check_sd=0x7f0a0058;
        public static final int Button_back=0x7f0a0006;
        public static final int linear_includeviewpager=0x7f0a0053;
        public static final int move_draw=0x7f0a002f;
        public static final int rl_edit_top_toolsContain=0x7f0a0044;
        public static final int tv_edit_album_time=0x7f0a0046;
        public static final int img_btbackground2=0x7f0a002b;
        public static final int img_choose=0x7f0a0030;
        public static final int btn_check_origin=0x7f0a0038;
        public static final int framelayout=0x7f0a0040;
        public static final int right_shu=0x7f0a002c;
        public static final int view=0x7f0a0069;
        public static final int child_checkbox=0x7f0a0042;
        public static final int rl_add_top_contain=0x7f0a0062;
        public static final int tv_edit_album_name=0x7f0a0045;
        public static final int rl_add_bottom_contain=0x7f0a0060;
        public static final int btn_edit_check_ori=0x7f0a0051;
        public static final int child_grid=0x7f0a006f;
        public static final int iv_welcome=0x7f0a003a;
        public static final int iv_origin_img=0x7f0a005d;
        public static final int linear_heng=0x7f0a0025;
        public static final int frameinclude=0x7f0a0015;
        public static final int btn_share=0x7f0a0037;
        public static final int bt_back=0x7f0a0035;
        public static final int ll_take_photo=0x7f0a0057;
        public static final int linear_all=0x7f0a0055;
        public static final int child_grid1=0x7f0a0043;
        public static final int linear_dian=0x7f0a0031;
        public static final int cheng=0x7f0a0023;
        public static final int gv_show_save_data=0x7f0a0014;
        public static final int btn_edit_edit=0x7f0a0052;
        public static final int lan=0x7f0a0021;
        public static final int tv_add_new_note=0x7f0a0061;
        public static final int ll_activity_contain=0x7f0a0054;
        public static final int mylayout=0x7f0a0003;
        public static final int move_cut=0x7f0a002d;
        public static final int rl_mode_title_contain=0x7f0a0034;
        public static final int title=0x7f0a0009;
        public static final int bt_save=0x7f0a0036;
        public static final int che_phone=0x7f0a000c;
        public static final int Button_crop=0x7f0a0005;
        public static final int huang=0x7f0a0024;
        public static final int rl_edit_bottom_container=0x7f0a0050;
        public static final int check_chose=0x7f0a0010;
        public static final int img_btbackground=0x7f0a001d;
        public static final int width_1=0x7f0a0026;
        public static final int tv_note_count=0x7f0a0059;
        public static final int che_lable=0x7f0a000b;
        public static final int rl_child_title_contain=0x7f0a006c;
        public static final int width_2=0x7f0a0027;
        public static final int width_3=0x7f0a0028;
        public static final int img_choose_right=0x7f0a0032;
        public static final int CropImageView=0x7f0a0004;
        public static final int width_4=0x7f0a0029;
        public static final int linear_shu=0x7f0a001e;
        public static final int rl_show_sd_title_contain=0x7f0a0070;
        public static final int iv_pull_btn=0x7f0a0033;
        public static final int width_5=0x7f0a002a;
        public static final int rl_edit_title_contain=0x7f0a004d;
        public static final int off=0x7f0a0000;
        public static final int iv_save_item_img=0x7f0a0064;
        public static final int cb_selfstart=0x7f0a000d;
        public static final int move_text=0x7f0a002e;
        public static final int zi=0x7f0a0022;
        public static final int tv_cutact_dialog_title=0x7f0a0068;
        public static final int linear_pingbi=0x7f0a0018;
        public static final int tv_pop_delete=0x7f0a005e;
        public static final int lv=0x7f0a0020;
        public static final int child_image=0x7f0a0041;
        public static final int tv_cutact_share=0x7f0a006a;
        public static final int btn_layout_top=0x7f0a0007;
        public static final int lv_show_sd=0x7f0a0072;
        public static final int btn_show_sd_back=0x7f0a0071;
        public static final int frame_in=0x7f0a0016;
        public static final int btn_edit_choseAll=0x7f0a0049;
        public static final int rl_mode_bottom_contain=0x7f0a004a;
        public static final int on=0x7f0a0001;
        public static final int btn_tools=0x7f0a0047;
        public static final int rl_edit_choseall_contain=0x7f0a0048;
        public static final int btn_edit_back=0x7f0a005c;
        public static final int tv_edit_detail_totalItem=0x7f0a004e;
        public static final int btn_add_note_cancel=0x7f0a003c;
        public static final int tv_cutact_delete=0x7f0a006b;
        public static final int tv_pop_move=0x7f0a005f;
        public static final int onTouch=0x7f0a0002;
        public static final int tv_edit_detail_curItem=0x7f0a004f;
        public static final int tv_save_item_name=0x7f0a0065;
        public static final int tv_chose_sd_file_name=0x7f0a006d;
        public static final int tv_save_item_time=0x7f0a0066;
        public static final int tv_title=0x7f0a0067;
        public static final int hong=0x7f0a001f;
        public static final int iv_bg=0x7f0a0039;
        public static final int imbt_remove=0x7f0a001c;
        public static final int tv_non_note=0x7f0a005b;
        public static final int imbt_reset=0x7f0a001b;
        public static final int imbt_back=0x7f0a0019;
        public static final int imbt_forward=0x7f0a001a;
        public static final int linear_cut=0x7f0a0017;
        public static final int btn_confirm=0x7f0a004c;
        public static final int rel_choose=0x7f0a000a;
        public static final int install=0x7f0a0013;
        public static final int btn_add_note_ok=0x7f0a003d;
        public static final int CropOverlayView=0x7f0a003f;
        public static final int iv_menu=0x7f0a005a;
        public static final int btn_child_back=0x7f0a006e;
        public static final int group_image=0x7f0a0073;
        public static final int group_title=0x7f0a0074;
        public static final int ev_title=0x7f0a0076;
        public static final int ev_context=0x7f0a0078;
        public static final int action_settings=0x7f0a007a;
    }
    public static final class layout {
        public static final int popwindow_layout=0x7f030010;
        /** 添加笔记 */
        public static final int add_note_dialog=0x7f030007;
        public static final int edit_grid_child_item=0x7f030009;
        public static final int edit_show_image_activity=0x7f03000a;
        public static final int show_sd=0x7f030015;
        public static final int show_sd_adapter=0x7f030016;
        public static final int crop_image_view=0x7f030008;
        public static final int editdetail=0x7f03000b;
        public static final int save_layout_item=0x7f030012;
        public static final int activity_second=0x7f030004;
        public static final int share_delete_dialog=0x7f030013;
        public static final int save_layout=0x7f030011;
        public static final int notemain=0x7f03000e;
        public static final int origin_layout=0x7f03000f;
        public static final int activity_welcome=0x7f030006;
        public static final int user_back=0x7f030017;
        public static final int grid_child_item=0x7f03000c;
        public static final int activity_main=0x7f030003;
        public static final int main_include=0x7f03000d;
        public static final int activity_introductions=0x7f030002;
        public static final int activity_cut_picture=0x7f030000;
        public static final int activity_install=0x7f030001;
        public static final int activity_second_land=0x7f030005;
        public static final int show_image_activity=0x7f030014;
    }
    public static final class menu {
        public static final int cut_picture=0x7f090000;
        public static final int install=0x7f090001;
        public static final int introductions=0x7f090002;
        public static final int main=0x7f090003;
        public static final int second=0x7f090004;
        public static final int welcome=0x7f090005;
    }
    public static final class string {
        /** 添加笔记 */
        public static final int add_note_hint=0x7f060019;
        /** 添加笔记-取消 */
        public static final int add_note_cancel=0x7f06001a;
        /** 添加笔记-确定 */
        public static final int add_note_ok=0x7f06001b;
        /** 存储卡不可用 */
        public static final int msg_extrnal_stroge_unable=0x7f060018;
        public static final int title_choose=0x7f060016;
        public static final int title_paizhao_down=0x7f060013;
        public static final int title_install=0x7f06000b;
        public static final int edcontact_information=0x7f060035;
        public static final int title_choose_down=0x7f060014;
        public static final int delete_dialog_title=0x7f060023;
        public static final int loadfail=0x7f06005a;
        public static final int chose_all=0x7f060025;
        public static final int notenameexist=0x7f060056;
        public static final int title_paizhao=0x7f060015;
        public static final int title_tishi=0x7f060010;
        public static final int moveok=0x7f060050;
        public static final int title_quxiao=0x7f06000c;
        public static final int edit_check_resourse=0x7f06001c;
        public static final int cropfail=0x7f060059;
        public static final int loadwait=0x7f06002f;
        public static final int sending=0x7f060043;
        public static final int none_note=0x7f06002d;
        public static final int notename=0x7f060030;
        public static final int back=0x7f06002c;
        public static final int text_install_title=0x7f060038;
        public static final int show_origin_img_dialog_titile=0x7f060028;
        public static final int notenamenothistory=0x7f060055;
        public static final int notenamenotnull=0x7f060054;
        public static final int cuterror=0x7f06004c;
        public static final int text_install_title_auto_start=0x7f06003b;
        public static final int app_name=0x7f060000;
        public static final int main_back_message=0x7f060048;
        public static final int thanksforback=0x7f060040;
        public static final int continuecut=0x7f06004e;
        public static final int edit=0x7f06001d;
        public static final int sdCard_ListV_title=0x7f06002b;
        public static final int text_install_title_aboutus=0x7f06003d;
        public static final int confirm=0x7f060024;
        public static final int move_img=0x7f060022;
        public static final int main_back_title=0x7f060045;
        public static final int send=0x7f060037;
        public static final int edcontact_context=0x7f060036;
        public static final int tv_dialog_title=0x7f060044;
        public static final int errorback=0x7f060042;
        public static final int crop=0x7f060058;
        public static final int shuoming_title_1_1=0x7f060004;
        public static final int userback=0x7f060033;
        public static final int text_install_title_lable=0x7f060039;
        public static final int feednotnull=0x7f06004d;
        public static final int title_notcut=0x7f06000a;
        public static final int text_install_title_phone=0x7f06003a;
        public static final int load=0x7f06002e;
        public static final int main_back_yes=0x7f060047;
        public static final int shuoming_titile_5=0x7f060009;
        public static final int phoneinfo=0x7f060031;
        public static final int cancel=0x7f06001f;
        public static final int delete=0x7f06001e;
        public static final int yes=0x7f060029;
        public static final int action_settings=0x7f060001;
        public static final int save_other=0x7f06004a;
        public static final int main_back_cut=0x7f060046;
        public static final int txt_network_status_info=0x7f060041;
        public static final int edcontact_title=0x7f060034;
        public static final int title_save=0x7f06000f;
        public static final int delete_img=0x7f060021;
        public static final int title_share=0x7f06000d;
        public static final int savemessage=0x7f06004b;
        public static final int text_install_title_about=0x7f06003c;
        public static final int shuoming_titile_3=0x7f060007;
        public static final int toast=0x7f06003f;
        public static final int saveok=0x7f060051;
        public static final int chose_none=0x7f060026;
        public static final int text_install_title_feedback=0x7f06003e;
        public static final int history=0x7f06004f;
        public static final int versionNamenull=0x7f06005c;
        public static final int shuoming_titile_1=0x7f060003;
        public static final int systemtable=0x7f06005b;
        public static final int checkchoose=0x7f060053;
        public static final int title_origin=0x7f06000e;
        public static final int move=0x7f060020;
        public static final int no=0x7f06002a;
        public static final int shuoming_titile_2=0x7f060005;
        public static final int title_jieping_down=0x7f060012;
        public static final int appinfo=0x7f060032;
        public static final int note=0x7f060017;
        public static final int shuoming_titile_2_1=0x7f060006;
        public static final int shuoming_titile=0x7f060002;
        public static final int shuoming_titile_4=0x7f060008;
        public static final int title_jieping=0x7f060011;
        public static final int mode_cancel_dialog_title=0x7f060027;
        public static final int save_yes=0x7f060049;
        public static final int savefail=0x7f060052;
        public static final int cutpicturemessage=0x7f060057;
    }
    public static final class style {

        public static final int AppBaseTheme=0x7f070000;
        /** Application theme. */
        public static final int AppTheme=0x7f070001;
        public static final int AppBaTheme=0x7f070002;
        public static final int AppThemess=0x7f070003;
        public static final int SetNoteNameDialog=0x7f070004;
        public static final int RoboTheme=0x7f070005;
    }
    public static final class styleable {
        /**
         * @attr ref com.valdatec.yeexm.R.styleable#CropImageView_aspectRatioX com.valdatec.yeexm:aspectRatioX
         * @attr ref com.valdatec.yeexm.R.styleable#CropImageView_aspectRatioY com.valdatec.yeexm:aspectRatioY
         * @attr ref com.valdatec.yeexm.R.styleable#CropImageView_fixAspectRatio com.valdatec.yeexm:fixAspectRatio
         * @attr ref com.valdatec.yeexm.R.styleable#CropImageView_guidelines com.valdatec.yeexm:guidelines
         * @attr ref com.valdatec.yeexm.R.styleable#CropImageView_imageResource com.valdatec.yeexm:imageResource
         */
        public static final int[] CropImageView={0x7f010000,0x7f010001,0x7f010002,0x7f010003,
                0x7f010004};
        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#aspectRatioX}
         * attribute's value can be found in the {@link #CropImageView} array.
         *
         * @attr name com.valdatec.yeexm:aspectRatioX
         */
        public static final int CropImageView_aspectRatioX=2;
        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#aspectRatioY}
         * attribute's value can be found in the {@link #CropImageView} array.
         *
         * @attr name com.valdatec.yeexm:aspectRatioY
         */
        public static final int CropImageView_aspectRatioY=3;
        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#fixAspectRatio}
         * attribute's value can be found in the {@link #CropImageView} array.
         *
         * @attr name com.valdatec.yeexm:fixAspectRatio
         */
        public static final int CropImageView_fixAspectRatio=1;
        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#guidelines}
         * attribute's value can be found in the {@link #CropImageView} array.
         *
         * @attr name com.valdatec.yeexm:guidelines
         */
        public static final int CropImageView_guidelines=0;
        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#imageResource}
         * attribute's value can be found in the {@link #CropImageView} array.
         *
         * @attr name com.valdatec.yeexm:imageResource
         */
        public static final int CropImageView_imageResource=4;
        public static final int[] RayLayout={0x7f010008};

        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#leftHolderWidth}
         * attribute's value can be found in the {@link #RayLayout} array.
         *
         * @attr name com.valdatec.yeexm:leftHolderWidth
         */
        public static final int RayLayout_leftHolderWidth=0;
        public static final int[] ArcLayout={0x7f010005,0x7f010006,0x7f010007};

        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#childSize}
         * attribute's value can be found in the {@link #ArcLayout} array.
         *
         * @attr name com.valdatec.yeexm:childSize
         */
        public static final int ArcLayout_childSize=2;
        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#fromDegrees}
         * attribute's value can be found in the {@link #ArcLayout} array.
         *
         * @attr name com.valdatec.yeexm:fromDegrees
         */
        public static final int ArcLayout_fromDegrees=0;
        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#toDegrees}
         * attribute's value can be found in the {@link #ArcLayout} array.
         *
         * @attr name com.valdatec.yeexm:toDegrees
         */
        public static final int ArcLayout_toDegrees=1;
        public static final int[] ArcMenu={0x7f010005,0x7f010006,0x7f010007};

        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#childSize}
         * attribute's value can be found in the {@link #ArcMenu} array.
         *
         * @attr name com.valdatec.yeexm:childSize
         */
        public static final int ArcMenu_childSize=2;
        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#fromDegrees}
         * attribute's value can be found in the {@link #ArcMenu} array.
         *
         * @attr name com.valdatec.yeexm:fromDegrees
         */
        public static final int ArcMenu_fromDegrees=0;
        /**
         * <p>This symbol is the offset where the {@link com.valdatec.yeexm.R.attr#toDegrees}
         * attribute's value can be found in the {@link #ArcMenu} array.
         *
         * @attr name com.valdatec.yeexm:toDegrees
         */
        public static final int ArcMenu_toDegrees=1;
    }
}
