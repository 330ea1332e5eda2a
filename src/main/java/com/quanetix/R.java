package com.quanetix;

public final class R {
    public static final class attr {
        public static final int bigEmojiconRows = 2130772351;
        public static final int ctsListInitialLetterBg = 2130772343;
        public static final int ctsListInitialLetterColor = 2130772344;
        public static final int ctsListPrimaryTextColor = 2130772340;
        public static final int ctsListPrimaryTextSize = 2130772341;
        public static final int ctsListShowSiderBar = 2130772342;
        public static final int cvsListPrimaryTextColor = 2130772345;
        public static final int cvsListPrimaryTextSize = 2130772348;
        public static final int cvsListSecondaryTextColor = 2130772346;
        public static final int cvsListSecondaryTextSize = 2130772349;
        public static final int cvsListTimeTextColor = 2130772347;
        public static final int cvsListTimeTextSize = 2130772350;
        public static final int ease_border_color = 2130772353;
        public static final int ease_border_width = 2130772354;
        public static final int ease_press_alpha = 2130772355;
        public static final int ease_press_color = 2130772356;
        public static final int ease_radius = 2130772357;
        public static final int ease_shape_type = 2130772358;
        public static final int emojiconColumns = 2130772352;
        public static final int msgListMyBubbleBackground = 2130772336;
        public static final int msgListOtherBubbleBackground = 2130772337;
        public static final int msgListShowUserAvatar = 2130772338;
        public static final int msgListShowUserNick = 2130772339;
        public static final int numColumns = 2130772335;
        public static final int switchCloseImage = 2130772360;
        public static final int switchOpenImage = 2130772359;
        public static final int switchStatus = 2130772361;
        public static final int titleBarBackground = 2130772365;
        public static final int titleBarLeftImage = 2130772363;
        public static final int titleBarRightImage = 2130772364;
        public static final int titleBarTitle = 2130772362;
    }

    public static final class color {
        public static final int c_00 = 2131623967;
        public static final int c_48 = 2131623981;
        public static final int c_a5 = 2131624000;
        public static final int c_cc = 2131624011;
        public static final int c_e5 = 2131624022;
        public static final int c_f5 = 2131624035;
        public static final int c_ff = 2131624053;
        public static final int c_highlightht = 2131624064;
        public static final int gray_quwang = 2131624100;
        public static final int gray_transparent = 2131624101;
        public static final int transparent = 2131624194;
    }

    public static final class drawable {
        public static final int btn_chat_image_select = 2130837608;
        public static final int btn_chat_order_select = 2130837609;
        public static final int btn_chat_takepic_select = 2130837610;
        public static final int btn_gray_white_selector = 2130837612;
        public static final int chat_kefu_bg = 2130837623;
        public static final int chat_user_bg = 2130837625;
        public static final int ease_default_image = 2130837719;
        public static final int edit_text_bg = 2130837720;
        public static final int ee_1 = 2130837722;
        public static final int ee_10 = 2130837723;
        public static final int ee_11 = 2130837724;
        public static final int ee_12 = 2130837725;
        public static final int ee_13 = 2130837726;
        public static final int ee_14 = 2130837727;
        public static final int ee_15 = 2130837728;
        public static final int ee_16 = 2130837729;
        public static final int ee_17 = 2130837730;
        public static final int ee_18 = 2130837731;
        public static final int ee_19 = 2130837732;
        public static final int ee_2 = 2130837733;
        public static final int ee_20 = 2130837734;
        public static final int ee_21 = 2130837735;
        public static final int ee_22 = 2130837736;
        public static final int ee_23 = 2130837737;
        public static final int ee_24 = 2130837738;
        public static final int ee_25 = 2130837739;
        public static final int ee_26 = 2130837740;
        public static final int ee_27 = 2130837741;
        public static final int ee_28 = 2130837742;
        public static final int ee_29 = 2130837743;
        public static final int ee_3 = 2130837744;
        public static final int ee_30 = 2130837745;
        public static final int ee_31 = 2130837746;
        public static final int ee_32 = 2130837747;
        public static final int ee_33 = 2130837748;
        public static final int ee_34 = 2130837749;
        public static final int ee_35 = 2130837750;
        public static final int ee_4 = 2130837751;
        public static final int ee_5 = 2130837752;
        public static final int ee_6 = 2130837753;
        public static final int ee_7 = 2130837754;
        public static final int ee_8 = 2130837755;
        public static final int ee_9 = 2130837756;
        public static final int face_delete = 2130837767;
        public static final int icon_chat_emoji = 2130837849;
        public static final int icon_chat_keybord = 2130837850;
        public static final int icon_chattype_add = 2130837851;
        public static final int iv_car_delete = 2130837875;
        public static final int iv_return = 2130837915;
        public static final int red_round_btn_bg = 2130838084;
        public static final int red_round_btn_disable_bg = 2130838085;
        public static final int retry_icon = 2130838091;
        public static final int toggle_chat_btn_selector = 2130838170;
        public static final int top_more = 2130838173;
        public static final int top_post_bg = 2130838174;
    }

    public static final class id {
        public static final int bottom_line = 2131756114;
        public static final int chat_image = 2131755339;
        public static final int chat_input = 2131755705;
        public static final int chat_swipe_layout = 2131755399;
        public static final int close = 2131755120;
        public static final int container = 2131755244;
        public static final int content = 2131755208;
        public static final int edt_input = 2131756113;
        public static final int img_camera = 2131756119;
        public static final int img_order = 2131756120;
        public static final int img_photo = 2131755398;
        public static final int img_pic = 2131756118;
        public static final int img_retry = 2131755345;
        public static final int input_container = 2131756115;
        public static final int input_ly = 2131756110;
        public static final int iv_close = 2131755292;
        public static final int iv_expression = 2131755892;
        public static final int iv_product_received = 2131755342;
        public static final int list = 2131755400;
        public static final int list_chat = 2131755704;
        public static final int llayout_chat_face = 2131756116;
        public static final int llayout_chat_more = 2131756117;
        public static final int llayout_root = 2131755476;
        public static final int none = 2131755076;
        public static final int open = 2131755121;
        public static final int pb_sending = 2131755340;
        public static final int product_img = 2131755346;
        public static final int rectangle = 2131755118;
        public static final int rl_picture_add = 2131755341;
        public static final int rlayout_product = 2131755701;
        public static final int round = 2131755119;
        public static final int row_recv_pic = 2131755338;
        public static final int service_progress = 2131755344;
        public static final int timestamp = 2131755336;
        public static final int title = 2131755041;
        public static final int top_layout = 2131755593;
        public static final int tog_face = 2131756111;
        public static final int tog_more = 2131756112;
        public static final int tv_chatcontent = 2131755337;
        public static final int tv_order = 2131755280;
        public static final int tv_price = 2131755279;
        public static final int tv_product_received = 2131755343;
        public static final int tv_product_sendbtn = 2131755703;
        public static final int tv_product_title = 2131755702;
        public static final int tv_send = 2131755780;
        public static final int tv_titleBar_back = 2131755553;
        public static final int tv_titleBar_right = 2131755700;
        public static final int tv_titleBar_title = 2131755699;
        public static final int vPager = 2131756109;
    }

    public static final class layout {
        public static final int chat_row_received_message = 2130968631;
        public static final int chat_row_received_picture = 2130968632;
        public static final int chat_row_received_picture_text = 2130968633;
        public static final int chat_row_sent_message = 2130968634;
        public static final int chat_row_sent_picture = 2130968635;
        public static final int chat_row_sent_picture_text = 2130968636;
        public static final int ease_activity_show_big_image = 2130968674;
        public static final int ease_chat_message_list = 2130968675;
        public static final int fragment_kefu_main_page = 2130968743;
        public static final int fragment_main_page = 2130968744;
        public static final int icon_emoji_item = 2130968782;
        public static final int llayout_chat_face = 2130968927;
        public static final int llayout_chat_menus = 2130968928;
        public static final int llayout_chat_more = 2130968929;
    }

    public static final class string {
        public static final int app_ease_name = 2131296402;
        public static final int cant_find_pictures = 2131296408;
        public static final int connect_failuer_toast = 2131296434;
        public static final int custom_message_empty = 2131296436;
        public static final int dynamic_expression = 2131296438;
        public static final int error_send_invalid_content = 2131296443;
        public static final int error_send_not_in_the_group = 2131296444;
        public static final int input_edit_hint = 2131296471;
        public static final int loading_tx = 2131296475;
        public static final int msg_picture = 2131296480;
        public static final int no_more_messages = 2131296482;
        public static final int sd_card_does_not_exist = 2131296511;
        public static final int send_fail = 2131296513;
        public static final int send_product_btn = 2131296514;
        public static final int voice_call = 2131296535;

        public string() {
        }
    }

    public static final class style {
        public static final int ease_style = 2131427868;

        public style() {
        }
    }

    public static final class array {
        public static final int service_more_menus = 2131689473;
    }

    public static final class styleable {
        public static final int[] EaseChatExtendMenu = new int[]{attr.numColumns};
        public static final int EaseChatExtendMenu_numColumns = 0;
        public static final int[] EaseChatMessageList = new int[]{attr.msgListMyBubbleBackground, attr.msgListOtherBubbleBackground, attr.msgListShowUserAvatar, attr.msgListShowUserNick};
        public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
        public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
        public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
        public static final int EaseChatMessageList_msgListShowUserNick = 3;
        public static final int[] EaseContactList = new int[]{attr.ctsListPrimaryTextColor, attr.ctsListPrimaryTextSize, attr.ctsListShowSiderBar, attr.ctsListInitialLetterBg, attr.ctsListInitialLetterColor};
        public static final int EaseContactList_ctsListInitialLetterBg = 3;
        public static final int EaseContactList_ctsListInitialLetterColor = 4;
        public static final int EaseContactList_ctsListPrimaryTextColor = 0;
        public static final int EaseContactList_ctsListPrimaryTextSize = 1;
        public static final int EaseContactList_ctsListShowSiderBar = 2;
        public static final int[] EaseConversationList = new int[]{attr.cvsListPrimaryTextColor, attr.cvsListSecondaryTextColor, attr.cvsListTimeTextColor, attr.cvsListPrimaryTextSize, attr.cvsListSecondaryTextSize, attr.cvsListTimeTextSize};
        public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
        public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
        public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
        public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
        public static final int EaseConversationList_cvsListTimeTextColor = 2;
        public static final int EaseConversationList_cvsListTimeTextSize = 5;
        public static final int[] EaseEmojiconMenu = new int[]{attr.bigEmojiconRows, attr.emojiconColumns};
        public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
        public static final int EaseEmojiconMenu_emojiconColumns = 1;
        public static final int[] EaseImageView = new int[]{attr.ease_border_color, attr.ease_border_width, attr.ease_press_alpha, attr.ease_press_color, attr.ease_radius, attr.ease_shape_type};
        public static final int EaseImageView_ease_border_color = 0;
        public static final int EaseImageView_ease_border_width = 1;
        public static final int EaseImageView_ease_press_alpha = 2;
        public static final int EaseImageView_ease_press_color = 3;
        public static final int EaseImageView_ease_radius = 4;
        public static final int EaseImageView_ease_shape_type = 5;
        public static final int[] EaseSwitchButton = new int[]{attr.switchOpenImage, attr.switchCloseImage, attr.switchStatus};
        public static final int EaseSwitchButton_switchCloseImage = 1;
        public static final int EaseSwitchButton_switchOpenImage = 0;
        public static final int EaseSwitchButton_switchStatus = 2;
        public static final int[] EaseTitleBar = new int[]{attr.titleBarTitle, attr.titleBarLeftImage, attr.titleBarRightImage, attr.titleBarBackground};
        public static final int EaseTitleBar_titleBarBackground = 3;
        public static final int EaseTitleBar_titleBarLeftImage = 1;
        public static final int EaseTitleBar_titleBarRightImage = 2;
        public static final int EaseTitleBar_titleBarTitle = 0;

        public styleable() {
        }
    }
}
