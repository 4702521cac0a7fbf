package com.orange.org_player_new_alone14519.sll;

/**
 * 存放资源redid.<br/>
 * <br/>
 * <p>此文件由程序自动生成，请不要修改此文件的内容</p>
 * <br/>
 * <br/>
 */
public final class R {
    public static final class anim {
        public static final int dialog_enter_anim=0x7f040000;

        public static final int dialog_enter_bottom_anim=0x7f040001;

        public static final int dialog_exit_anim=0x7f040002;

        public static final int dialog_exit_bottom_anim=0x7f040003;

        public static final int dync_in_from_right=0x7f040004;

        public static final int dync_out_to_left=0x7f040005;

        public static final int game_type_hide=0x7f040006;

        public static final int game_type_show=0x7f040007;

        public static final int in_from_down=0x7f040008;

        public static final int in_from_left=0x7f040009;

        public static final int in_from_right=0x7f04000a;

        public static final int in_from_up=0x7f04000b;

        public static final int menuhide=0x7f04000c;

        public static final int menushow=0x7f04000d;

        public static final int new_dync_in_from_right=0x7f04000e;

        public static final int new_dync_out_to_left=0x7f04000f;

        public static final int out_from_left=0x7f040010;

        public static final int out_from_right=0x7f040011;

        public static final int out_to_left=0x7f040012;

        public static final int out_to_right=0x7f040013;

        public static final int out_to_up=0x7f040014;
    }
    public static final class array {
        public static final int upapkdiaolgtext=0x7f080000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int demo_base_info=0x7f060001;

        public static final int demo_btn_text=0x7f060002;

        public static final int e_yellow=0x7f060000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;

        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int app_start=0x7f020000;

        public static final int bacforshare=0x7f020001;

        public static final int black=0x7f020023;

        public static final int cancel_right=0x7f020002;

        public static final int close_grey=0x7f020003;

        public static final int default_cover=0x7f020004;

        public static final int default_cover_2=0x7f020005;

        public static final int default_game=0x7f020006;

        public static final int gray=0x7f02002a;

        public static final int ic_launcher=0x7f020007;

        public static final int layout_border=0x7f020008;

        public static final int list_background=0x7f020027;

        public static final int loading_bg=0x7f020009;

        public static final int ltgray=0x7f020021;

        public static final int ltyellow=0x7f020022;

        public static final int namcard_picker_bkg_hover=0x7f020029;

        public static final int namcard_picker_bkg_normal=0x7f020028;

        public static final int nil=0x7f02000a;

        public static final int orange=0x7f02002b;

        public static final int share_friend_circle=0x7f02000b;

        public static final int share_message=0x7f02000c;

        public static final int share_qq=0x7f02000d;

        public static final int share_qq_zone=0x7f02000e;

        public static final int share_sinaweibo=0x7f02000f;

        public static final int share_weichar=0x7f020010;

        public static final int ssdk_auth_title_back=0x7f020011;

        public static final int ssdk_back_arr=0x7f020012;

        public static final int ssdk_logo=0x7f020013;

        public static final int ssdk_title_div=0x7f020014;

        public static final int start_zy=0x7f020015;

        public static final int transparent=0x7f020024;

        public static final int transparent_background=0x7f020026;

        public static final int widget_edit_block_bg_normal=0x7f020025;

        public static final int xml_alone_back_b=0x7f020016;

        public static final int xml_alone_back_down=0x7f020017;

        public static final int xml_alone_back_up=0x7f020018;

        public static final int xml_dialog_theme_background=0x7f020019;

        public static final int xml_downlayout_detail=0x7f02001a;

        public static final int xml_downlayout_detail_1=0x7f02001b;

        public static final int xml_downlayout_detail_2=0x7f02001c;

        public static final int xml_game_popwin_background=0x7f02001d;

        public static final int xml_home_btn_bg=0x7f02001e;

        public static final int xml_title_btn_left_bg=0x7f02001f;

        public static final int xml_title_btn_right_bg=0x7f020020;
    }
    public static final class id {
        public static final int a_back=0x7f0b0019;

        public static final int a_cencel=0x7f0b0006;

        public static final int a_d_title=0x7f0b0064;

        public static final int a_exit=0x7f0b0007;

        public static final int a_title=0x7f0b0004;

        public static final int a_title_res=0x7f0b0005;

        public static final int action_settings=0x7f0b006b;

        public static final int bgAssetsPicturePath=0x7f0b0032;

        public static final int bgPictruePath=0x7f0b0034;

        public static final int btn_antAddiction=0x7f0b0059;

        public static final int btn_bbs=0x7f0b0056;

        public static final int btn_display_rank=0x7f0b0053;

        public static final int btn_flow_test=0x7f0b005a;

        public static final int btn_get_contact_content=0x7f0b004d;

        public static final int btn_get_game_top=0x7f0b004a;

        public static final int btn_get_game_top_friend=0x7f0b0047;

        public static final int btn_get_user_info=0x7f0b0055;

        public static final int btn_invite_friend_batch=0x7f0b003f;

        public static final int btn_invite_friend_by_sdk=0x7f0b0051;

        public static final int btn_landscape_flow_test=0x7f0b0020;

        public static final int btn_landscape_game=0x7f0b001e;

        public static final int btn_login_choose=0x7f0b0036;

        public static final int btn_logout=0x7f0b004f;

        public static final int btn_pay=0x7f0b0039;

        public static final int btn_portrait_flow_test=0x7f0b001f;

        public static final int btn_portrait_game=0x7f0b001d;

        public static final int btn_quit=0x7f0b0057;

        public static final int btn_realnamereg=0x7f0b0058;

        public static final int btn_share=0x7f0b004e;

        public static final int btn_social_module_init=0x7f0b003a;

        public static final int btn_switch_account=0x7f0b0037;

        public static final int btn_upload_score=0x7f0b0042;

        public static final int cancel=0x7f0b0065;

        public static final int channel=0x7f0b0023;

        public static final int checkbox_show_chat=0x7f0b0021;

        public static final int edit_getcontact_count=0x7f0b004c;

        public static final int edit_getcontact_start=0x7f0b004b;

        public static final int edit_getgame_orderby=0x7f0b0049;

        public static final int edit_getgame_topnid=0x7f0b0048;

        public static final int edit_getgamefrient_orderby=0x7f0b0046;

        public static final int edit_getgamefrient_top_count=0x7f0b0044;

        public static final int edit_getgamefrient_top_start=0x7f0b0043;

        public static final int edit_getgamefrient_topnid=0x7f0b0045;

        public static final int edit_invite_nick=0x7f0b003b;

        public static final int edit_invite_phone=0x7f0b003c;

        public static final int edit_invite_qid=0x7f0b003d;

        public static final int edit_invite_sms=0x7f0b003e;

        public static final int edit_score_topnid=0x7f0b0041;

        public static final int edit_sendmsg_addfield=0x7f0b005e;

        public static final int edit_sendmsg_content=0x7f0b005c;

        public static final int edit_sendmsg_qid=0x7f0b005d;

        public static final int edit_share_desc=0x7f0b0060;

        public static final int edit_share_icon=0x7f0b0062;

        public static final int edit_share_pic=0x7f0b0061;

        public static final int edit_share_title=0x7f0b005f;

        public static final int edit_share_ui_bg=0x7f0b0063;

        public static final int edit_upload_score=0x7f0b0040;

        public static final int et_get_user_info=0x7f0b0054;

        public static final int et_invite_msg=0x7f0b0050;

        public static final int et_rank_id=0x7f0b0052;

        public static final int game_load_layout=0x7f0b0015;

        public static final int game_load_storage=0x7f0b0016;

        public static final int game_load_storage_text=0x7f0b0017;

        public static final int imageView1=0x7f0b0002;

        public static final int isAutoLoginHideUI=0x7f0b002c;

        public static final int isDebugSocialShare=0x7f0b0031;

        public static final int isHideWellcome=0x7f0b0026;

        public static final int isNeedActivationCode=0x7f0b002d;

        public static final int isPayFixed=0x7f0b0038;

        public static final int isShowClose=0x7f0b0027;

        public static final int isShowDlgOnFailedAutoLogin=0x7f0b002f;

        public static final int isShowSwitchButton=0x7f0b002a;

        public static final int isSupportOffline=0x7f0b0029;

        public static final int loadtext=0x7f0b001c;

        public static final int login_mt=0x7f0b0001;

        public static final int login_result=0x7f0b0024;

        public static final int message=0x7f0b000f;

        public static final int qq_friend=0x7f0b000d;

        public static final int rel_all=0x7f0b0000;

        public static final int rel_top=0x7f0b0018;

        public static final int sdk_ver=0x7f0b0022;

        public static final int share_image=0x7f0b0068;

        public static final int share_message=0x7f0b000e;

        public static final int share_qq_friend=0x7f0b000c;

        public static final int share_qq_zone=0x7f0b0012;

        public static final int share_sinaweibo=0x7f0b0010;

        public static final int share_text=0x7f0b0067;

        public static final int share_wei_friend=0x7f0b0008;

        public static final int share_weichar=0x7f0b000a;

        public static final int sina_share=0x7f0b006a;

        public static final int status=0x7f0b0069;

        public static final int tableRow1=0x7f0b0025;

        public static final int tableRow2=0x7f0b0028;

        public static final int tableRow3=0x7f0b002b;

        public static final int tableRow4=0x7f0b002e;

        public static final int tableRow5=0x7f0b0030;

        public static final int tableRow6=0x7f0b0033;

        public static final int tableRow7=0x7f0b0035;

        public static final int textView1=0x7f0b001a;

        public static final int try_result=0x7f0b005b;

        public static final int tv=0x7f0b0003;

        public static final int tv_content=0x7f0b0066;

        public static final int webView=0x7f0b001b;

        public static final int wei_f=0x7f0b0009;

        public static final int weibo=0x7f0b0011;

        public static final int weichar=0x7f0b000b;

        public static final int zone=0x7f0b0013;

        public static final int zy_start_img=0x7f0b0014;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;

        public static final int activity_main_activity_for_zy=0x7f030001;

        public static final int activity_text=0x7f030002;

        public static final int alone_exit_title=0x7f030003;

        public static final int alone_share_layout=0x7f030004;

        public static final int app_start_org=0x7f030005;

        public static final int box_gameloading_wait=0x7f030006;

        public static final int make_dialog=0x7f030007;

        public static final int pop_loading=0x7f030008;

        public static final int sdk_main_activity=0x7f030009;

        public static final int sdk_user_activity=0x7f03000a;

        public static final int sdk_welcome_activity=0x7f03000b;

        public static final int send_msg_dlg_layout=0x7f03000c;

        public static final int share_weibo_layout=0x7f03000d;

        public static final int sina_weibo_share_layout=0x7f03000e;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;

        public static final int text=0x7f0a0001;
    }
    public static final class string {
        public static final int __=0x7f0500ac;

        public static final int access_token=0x7f050068;

        public static final int access_token_invalid=0x7f0500b7;

        public static final int action_settings=0x7f05004a;

        public static final int add_frient=0x7f05009e;

        public static final int addfrientbnttxt=0x7f0500a9;

        public static final int amount=0x7f05006d;

        public static final int anti_addiction_query=0x7f05008c;

        public static final int anti_addiction_query_exception=0x7f050090;

        public static final int anti_addiction_query_result_0=0x7f05008d;

        public static final int anti_addiction_query_result_1=0x7f05008e;

        public static final int anti_addiction_query_result_2=0x7f05008f;

        public static final int app_channel=0x7f05006c;

        public static final int app_ext_1=0x7f050075;

        public static final int app_ext_2=0x7f050076;

        public static final int app_key=0x7f05006a;

        public static final int app_name=0x7f050046;

        public static final int app_order_id=0x7f050077;

        public static final int app_pack_type=0x7f050050;

        public static final int app_user_id=0x7f050071;

        public static final int app_user_name=0x7f050070;

        public static final int autosave=0x7f05004e;

        public static final int back_from_pay=0x7f050085;

        public static final int baidutieba=0x7f05003c;

        public static final int baidutieba_client_inavailable=0x7f05000e;

        public static final int bbs=0x7f050096;

        public static final int bbs_label=0x7f050095;

        public static final int bind_phone_number_btntxt=0x7f0500b4;

        public static final int bind_phone_number_txt=0x7f0500b5;

        public static final int bind_sina_weibo_btntxt=0x7f0500ab;

        public static final int bind_sina_weibo_txt=0x7f0500aa;

        public static final int bluetooth=0x7f050032;

        public static final int channel=0x7f050057;

        public static final int click_go=0x7f050055;

        public static final int data_format_error=0x7f0500ba;

        public static final int demo_pay_app_ext1=0x7f05007c;

        public static final int demo_pay_app_ext2=0x7f05007d;

        public static final int demo_pay_app_name=0x7f050079;

        public static final int demo_pay_app_user_name=0x7f05007a;

        public static final int demo_pay_product_name=0x7f05007b;

        public static final int douban=0x7f05001f;

        public static final int dropbox=0x7f050029;

        public static final int email=0x7f05001a;

        public static final int enter_safe_env_failed=0x7f050086;

        public static final int entering_safe_pay=0x7f050087;

        public static final int env_self_check=0x7f050091;

        public static final int evernote=0x7f050021;

        public static final int exchange_rate=0x7f05006e;

        public static final int facebook=0x7f050016;

        public static final int facebookmessenger=0x7f05003b;

        public static final int flickr=0x7f050027;

        public static final int flow_test=0x7f050064;

        public static final int flowers=0x7f050049;

        public static final int foursquare=0x7f050024;

        public static final int game_exit_cancel=0x7f05009d;

        public static final int game_exit_msg=0x7f05009b;

        public static final int game_exit_ok=0x7f05009c;

        public static final int game_exit_title=0x7f05009a;

        public static final int get_code_fail=0x7f050082;

        public static final int get_contact_content=0x7f0500a6;

        public static final int get_frient=0x7f05009f;

        public static final int get_game_friend=0x7f0500a4;

        public static final int get_game_friend_btntxt=0x7f0500a5;

        public static final int get_game_top_btntxt=0x7f0500b3;

        public static final int get_game_top_friend=0x7f0500b1;

        public static final int get_game_top_friend_btntxt=0x7f0500b2;

        public static final int get_info=0x7f050094;

        public static final int get_out_sdk_info=0x7f050093;

        public static final int get_sinaweibo_rf_btntxt=0x7f0500ae;

        public static final int get_token_fail=0x7f050083;

        public static final int get_token_message=0x7f05007f;

        public static final int get_token_title=0x7f05007e;

        public static final int get_user_fail=0x7f050084;

        public static final int get_user_message=0x7f050081;

        public static final int get_user_title=0x7f050080;

        public static final int google_plus_client_inavailable=0x7f050005;

        public static final int googleplus=0x7f050023;

        public static final int hello_world=0x7f05004b;

        public static final int instagram=0x7f05002b;

        public static final int instagram_client_inavailable=0x7f050008;

        public static final int instapager_email_or_password_incorrect=0x7f05003a;

        public static final int instapager_login_html=0x7f050000;

        public static final int instapaper=0x7f050035;

        public static final int instapaper_email=0x7f050036;

        public static final int instapaper_login=0x7f050038;

        public static final int instapaper_logining=0x7f050039;

        public static final int instapaper_pwd=0x7f050037;

        public static final int invate_friend_batch=0x7f0500a7;

        public static final int invite_friend=0x7f0500a0;

        public static final int invite_friend_btntxt=0x7f0500a1;

        public static final int io_exception=0x7f050097;

        public static final int is_tv=0x7f050048;

        public static final int kaixin=0x7f050019;

        public static final int kakaostory=0x7f050030;

        public static final int kakaostory_client_inavailable=0x7f05000c;

        public static final int kakaotalk=0x7f05002f;

        public static final int kakaotalk_client_inavailable=0x7f05000b;

        public static final int laiwang=0x7f05003d;

        public static final int laiwang_client_inavailable=0x7f05000f;

        public static final int laiwangmoments=0x7f05003e;

        public static final int landscape_flow_test=0x7f050066;

        public static final int landscape_game_entrance=0x7f050054;

        public static final int line=0x7f050031;

        public static final int line_client_inavailable=0x7f05000a;

        public static final int linkedin=0x7f050022;

        public static final int loading=0x7f05004c;

        public static final int loading_baifenhao=0x7f05004d;

        public static final int login=0x7f05005e;

        public static final int login_bg_transparent=0x7f05005b;

        public static final int login_bg_transparent_force=0x7f05005d;

        public static final int login_bg_visible=0x7f05005a;

        public static final int login_bg_visible_force=0x7f05005c;

        public static final int mingdao=0x7f05002e;

        public static final int mingdao_share_content=0x7f050042;

        public static final int neteasemicroblog=0x7f05001e;

        public static final int notify_uri=0x7f050074;

        public static final int org_gindex=0x7f050047;

        public static final int org_menu_text=0x7f05004f;

        public static final int org_meun=0x7f050051;

        public static final int org_server_ex=0x7f050052;

        public static final int pay=0x7f050078;

        public static final int pay_callback_toast=0x7f0500b9;

        public static final int pinterest=0x7f050026;

        public static final int pinterest_client_inavailable=0x7f050007;

        public static final int pocket=0x7f050034;

        public static final int portrait_flow_test=0x7f050065;

        public static final int portrait_game_entrance=0x7f050053;

        public static final int private_key=0x7f05006b;

        public static final int product_id=0x7f050073;

        public static final int product_name=0x7f050072;

        public static final int qihoo_user_id=0x7f050069;

        public static final int qq=0x7f050025;

        public static final int qq_client_inavailable=0x7f050006;

        public static final int qt_invalid=0x7f0500b8;

        public static final int quit=0x7f050063;

        public static final int quit_game=0x7f050062;

        public static final int qzone=0x7f050012;

        public static final int real_name_reg=0x7f050089;

        public static final int real_name_reg_bg_transparent_tip=0x7f05008a;

        public static final int real_name_reg_bg_visible_tip=0x7f05008b;

        public static final int real_name_reg_tip=0x7f050088;

        public static final int renren=0x7f050018;

        public static final int response_type=0x7f050067;

        public static final int sdk_share_txt=0x7f0500af;

        public static final int sdk_ver=0x7f050056;

        public static final int self_check=0x7f050092;

        public static final int share_btntxt=0x7f0500b0;

        public static final int share_to_baidutieba=0x7f05003f;

        public static final int share_to_mingdao=0x7f050043;

        public static final int share_to_qq=0x7f050041;

        public static final int share_to_qzone=0x7f050040;

        public static final int share_to_qzone_default=0x7f050044;

        public static final int shortmessage=0x7f05001b;

        public static final int show_imchat=0x7f0500bb;

        public static final int sinaweibo=0x7f050010;

        public static final int sohumicroblog=0x7f05001c;

        public static final int sohusuishenkan=0x7f05001d;

        public static final int ssl_exception=0x7f050099;

        public static final int strget=0x7f0500a8;

        public static final int switch_account=0x7f050061;

        public static final int switch_account_bg_transparent=0x7f050060;

        public static final int switch_account_bg_visible=0x7f05005f;

        public static final int tencentweibo=0x7f050011;

        public static final int test_app_name=0x7f05006f;

        public static final int time_out_exception=0x7f050098;

        public static final int tumblr=0x7f050028;

        public static final int twitter=0x7f050017;

        public static final int uninitiated=0x7f050058;

        public static final int unlogin=0x7f050059;

        public static final int upload_score=0x7f0500a2;

        public static final int upload_score_btntxt=0x7f0500a3;

        public static final int use_login_button=0x7f050045;

        public static final int vkontakte=0x7f05002a;

        public static final int website=0x7f050002;

        public static final int wechat=0x7f050013;

        public static final int wechat_client_inavailable=0x7f050004;

        public static final int wechatfavorite=0x7f050015;

        public static final int wechatmoments=0x7f050014;

        public static final int weibo_nick_name=0x7f0500b6;

        public static final int weibo_oauth_regiseter=0x7f050001;

        public static final int weibo_upload_content=0x7f050003;

        public static final int whatsapp=0x7f050033;

        public static final int whatsapp_client_inavailable=0x7f05000d;

        public static final int yaoqing=0x7f0500ad;

        public static final int yixin=0x7f05002c;

        public static final int yixin_client_inavailable=0x7f050009;

        public static final int yixinmoments=0x7f05002d;

        public static final int youdao=0x7f050020;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;

        public static final int Dialog_Fullscreen=0x7f090007;

        public static final int FullScreenDialog=0x7f090008;

        public static final int Theme_dialog=0x7f090009;

        public static final int app_base=0x7f090001;

        public static final int demo_btn=0x7f09000e;

        public static final int demo_layout=0x7f09000d;

        public static final int dialogWindowAnim=0x7f09000a;

        public static final int dialogWindowBottomAnim=0x7f09000b;

        public static final int down_button=0x7f090004;

        public static final int flow_test_pay_border_layout=0x7f090010;

        public static final int flow_test_pay_edittext=0x7f090012;

        public static final int flow_test_pay_layout=0x7f09000f;

        public static final int flow_test_pay_textview=0x7f090011;

        public static final int loading_dialog=0x7f09000c;

        public static final int main_tab_bottom=0x7f090003;

        public static final int popwin_anim_style=0x7f090005;

        public static final int popwin_game_typeanim_style=0x7f090006;

        public static final int style0=0x7f090002;
    }
}
