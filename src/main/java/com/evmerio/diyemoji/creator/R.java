package com.evmerio.diyemoji.creator;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int bounce_amn = 2130771980;
        public static final int recyclerview_animator = 2130772011;
        public static final int rotation = 2130772012;
        public static final int scale_down = 2130772013;
        public static final int scale_up = 2130772014;
        public static final int shake = 2130772015;
        public static final int slide_down = 2130772016;
        public static final int slide_in = 2130772017;
        public static final int slide_left = 2130772018;
        public static final int slide_right = 2130772019;
        public static final int slide_up = 2130772020;

        private anim() {
        }
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903042;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903043;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903044;
        public static final int photo_editor_emoji = 2130903047;
        public static final int preloaded_fonts = 2130903048;

        private array() {
        }
    }

    public static final class attr {
        public static final int clearRatingEnabled = 2130968839;
        public static final int customFont = 2130968951;
        public static final int drawableEmpty = 2130969001;
        public static final int drawableFilled = 2130969003;
        public static final int numStars = 2130969558;
        public static final int rating = 2130969672;
        public static final int starHeight = 2130969849;
        public static final int starPadding = 2130969850;
        public static final int starWidth = 2130969851;
        public static final int touchable = 2130970004;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099717;
        public static final int black_2 = 2131099718;
        public static final int blight_sky = 2131099720;
        public static final int blue = 2131099721;
        public static final int bold_blue = 2131099722;
        public static final int color000 = 2131099745;
        public static final int colorAccent = 2131099746;
        public static final int colorPrimary = 2131099749;
        public static final int colorPrimaryDark = 2131099750;
        public static final int color_3 = 2131099752;
        public static final int color_5 = 2131099753;
        public static final int color_background_1 = 2131099754;
        public static final int colore95d61 = 2131099755;
        public static final int colorfff = 2131099756;
        public static final int dark_gray = 2131099790;
        public static final int dark_pink = 2131099791;
        public static final int dark_purple = 2131099792;
        public static final int dark_red = 2131099793;
        public static final int darkness_blue = 2131099794;
        public static final int gray = 2131099881;
        public static final int gray_2 = 2131099882;
        public static final int gray_3 = 2131099883;
        public static final int gray_4 = 2131099884;
        public static final int green_999 = 2131099885;
        public static final int green_sky = 2131099886;
        public static final int gridColor = 2131099887;
        public static final int light_black = 2131099960;
        public static final int light_blue = 2131099961;
        public static final int light_orange = 2131099962;
        public static final int light_pink = 2131099963;
        public static final int light_purple = 2131099964;
        public static final int light_red_pink = 2131099965;
        public static final int light_sky = 2131099966;
        public static final int lighter_orange = 2131099967;
        public static final int lightest_pink = 2131099968;
        public static final int makerBackground = 2131099969;
        public static final int milk = 2131099998;
        public static final int orange = 2131100054;
        public static final int pink = 2131100055;
        public static final int pink_face = 2131100056;
        public static final int primary_text = 2131100061;
        public static final int purple_pink = 2131100066;
        public static final int red = 2131100068;
        public static final int red_orange = 2131100069;
        public static final int sky = 2131100082;
        public static final int white = 2131100163;
        public static final int white_gray = 2131100165;
        public static final int yellow = 2131100166;

        private color() {
        }
    }

    public static final class dimen {
        public static final int button_height = 2131165988;
        public static final int p05dp = 2131166622;
        public static final int p10dp = 2131166623;
        public static final int p15dp = 2131166624;
        public static final int p1dp = 2131166625;
        public static final int p20dp = 2131166626;
        public static final int p35dp = 2131166627;
        public static final int p3dp = 2131166628;
        public static final int p40dp = 2131166629;
        public static final int p45dp = 2131166630;
        public static final int p50dp = 2131166631;
        public static final int p5dp = 2131166632;
        public static final int p60dp = 2131166633;
        public static final int p70dp = 2131166634;
        public static final int text_sz_13sp = 2131166645;
        public static final int text_sz_14sp = 2131166646;
        public static final int text_sz_16sp = 2131166647;
        public static final int text_sz_18sp = 2131166648;
        public static final int text_sz_20sp = 2131166649;
        public static final int text_sz_23sp = 2131166650;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int add_item_whatsapp_bg = 2131230817;
        public static final int add_photo = 2131230818;
        public static final int add_picture = 2131230819;
        public static final int adjust = 2131230820;
        public static final int autumn_leaf = 2131230959;
        public static final int back = 2131230962;
        public static final int background_size = 2131230963;
        public static final int bg_00c7a7 = 2131230964;
        public static final int bg_edittext = 2131230967;
        public static final int bg_emoji = 2131230968;
        public static final int blank = 2131230974;
        public static final int btn_delete = 2131230979;
        public static final int btn_emoji_clean = 2131230980;
        public static final int btn_share = 2131230985;
        public static final int bubble_7_rb = 2131230986;
        public static final int bubble_chat = 2131230987;
        public static final int button_background = 2131230988;
        public static final int camera = 2131230989;
        public static final int cancel = 2131230990;
        public static final int circle_bg = 2131230991;
        public static final int circle_shape = 2131230992;
        public static final int circular_progress_bar = 2131230995;
        public static final int complete = 2131231038;
        public static final int dialog_background = 2131231051;
        public static final int done = 2131231052;
        public static final int download = 2131231053;
        public static final int edit = 2131231054;
        public static final int edit_photo = 2131231055;
        public static final int emoji = 2131231056;
        public static final int eraser = 2131231057;
        public static final int face = 2131231138;
        public static final int favorite = 2131231139;
        public static final int favorite2 = 2131231140;
        public static final int fillcolor = 2131231141;
        public static final int filter = 2131231142;
        public static final int flip1 = 2131231143;
        public static final int flip2 = 2131231144;
        public static final int folder = 2131231145;
        public static final int google = 2131231152;
        public static final int gradient_1 = 2131231155;
        public static final int gradient_2 = 2131231156;
        public static final int gradient_3 = 2131231157;
        public static final int gradient_4 = 2131231158;
        public static final int gradient_5 = 2131231159;
        public static final int gradient_6 = 2131231160;
        public static final int head_bg = 2131231161;
        public static final int home = 2131231164;
        public static final int ic_background_active = 2131231186;
        public static final int ic_background_tab = 2131231187;
        public static final int ic_baseline_logout_24 = 2131231188;
        public static final int ic_baseline_photo_camera_24 = 2131231189;
        public static final int ic_baseline_radio_button_checked_24 = 2131231190;
        public static final int ic_baseline_radio_button_unchecked_24 = 2131231191;
        public static final int ic_baseline_redo_24 = 2131231192;
        public static final int ic_baseline_undo_24 = 2131231193;
        public static final int ic_beard1 = 2131231194;
        public static final int ic_beard2 = 2131231195;
        public static final int ic_camera = 2131231196;
        public static final int ic_check_circle = 2131231197;
        public static final int ic_close = 2131231200;
        public static final int ic_color = 2131231201;
        public static final int ic_delete = 2131231202;
        public static final int ic_delete_emoji = 2131231203;
        public static final int ic_eye1 = 2131231205;
        public static final int ic_eye2 = 2131231206;
        public static final int ic_eyebig1 = 2131231207;
        public static final int ic_eyebig2 = 2131231208;
        public static final int ic_eyebrow1 = 2131231209;
        public static final int ic_eyebrow2 = 2131231210;
        public static final int ic_favorite_black = 2131231211;
        public static final int ic_gallery = 2131231212;
        public static final int ic_glasses1 = 2131231213;
        public static final int ic_glasses2 = 2131231214;
        public static final int ic_hair1 = 2131231215;
        public static final int ic_hair2 = 2131231216;
        public static final int ic_hand1 = 2131231217;
        public static final int ic_hand2 = 2131231218;
        public static final int ic_happymouth1 = 2131231219;
        public static final int ic_happymouth2 = 2131231220;
        public static final int ic_hat1 = 2131231221;
        public static final int ic_hat2 = 2131231222;
        public static final int ic_launcher = 2131231225;
        public static final int ic_linked_camera = 2131231226;
        public static final int ic_mask1 = 2131231227;
        public static final int ic_mask2 = 2131231228;
        public static final int ic_misc1 = 2131231229;
        public static final int ic_misc2 = 2131231230;
        public static final int ic_moreshape1 = 2131231231;
        public static final int ic_moreshape2 = 2131231232;
        public static final int ic_nose1 = 2131231237;
        public static final int ic_nose2 = 2131231238;
        public static final int ic_sadmouth1 = 2131231243;
        public static final int ic_sadmouth2 = 2131231244;
        public static final int ic_shape1 = 2131231245;
        public static final int ic_shape2 = 2131231246;
        public static final int ic_share_black = 2131231247;
        public static final int ic_size = 2131231248;
        public static final int ic_stache1 = 2131231249;
        public static final int ic_stache2 = 2131231250;
        public static final int ic_star = 2131231251;
        public static final int ic_star_active = 2131231252;
        public static final int ic_stat_onesignal_default = 2131231253;
        public static final int ic_user1 = 2131231254;
        public static final int ic_user2 = 2131231255;
        public static final int ic_whatsapp = 2131231257;
        public static final int icon_complete = 2131231258;
        public static final int icon_delete = 2131231259;
        public static final int icon_delete_green = 2131231260;
        public static final int icon_delete_red = 2131231261;
        public static final int icon_first_create = 2131231262;
        public static final int icon_flip = 2131231263;
        public static final int icon_loading = 2131231264;
        public static final int icon_resize = 2131231265;
        public static final int icon_think = 2131231266;
        public static final int icon_top_enable = 2131231267;
        public static final int icon_user = 2131231268;
        public static final int img = 2131231269;
        public static final int key_board = 2131231270;
        public static final int layout_bg = 2131231271;
        public static final int light = 2131231322;
        public static final int like = 2131231323;
        public static final int like_selector = 2131231324;
        public static final int lock_in_emoji = 2131231325;
        public static final int more_emojis = 2131231342;
        public static final int nblowout = 2131231353;
        public static final int new_share = 2131231354;
        public static final int nmap = 2131231355;
        public static final int open_folder = 2131231368;
        public static final int picture = 2131231372;
        public static final int radian_button = 2131231373;
        public static final int radius_1 = 2131231374;
        public static final int radius_boder = 2131231375;
        public static final int rate1 = 2131231376;
        public static final int rate2 = 2131231377;
        public static final int rounded_border = 2131231379;
        public static final int rounded_border_tv = 2131231380;
        public static final int rounded_corner = 2131231381;
        public static final int rounded_corner2 = 2131231382;
        public static final int screenshot_bg_white = 2131231383;
        public static final int sel_tv_wallpaper = 2131231384;
        public static final int shape = 2131231388;
        public static final int shape_select = 2131231392;
        public static final int smile = 2131231393;
        public static final int splash = 2131231394;
        public static final int star = 2131231395;
        public static final int sticker = 2131231396;
        public static final int sticker_error = 2131231397;
        public static final int text = 2131231400;
        public static final int transparent = 2131231404;
        public static final int un_like = 2131231584;
        public static final int video = 2131231585;
        public static final int whatsapp_layout = 2131231593;

        private drawable() {
        }
    }

    public static final class font {
        public static final int arimo = 2131296256;
        public static final int arimo_bold = 2131296257;
        public static final int arimo_italic = 2131296258;
        public static final int poppins = 2131296259;

        private font() {
        }
    }

    public static final class id_2 {
        public static final int ad_holder = 2131427454;
        public static final int add_album_to_whatsapp = 2131427465;
        public static final int add_sticker = 2131427466;
        public static final int add_text = 2131427467;
        public static final int add_to_whatsapp = 2131427468;
        public static final int add_to_whatsapp_bar = 2131427469;
        public static final int adjust_tab = 2131427471;
        public static final int ads = 2131427473;
        public static final int agree_text1 = 2131427474;
        public static final int appBarLayout = 2131427529;
        public static final int app_bar = 2131427530;
        public static final int app_bar_main = 2131427531;
        public static final int appbar = 2131427534;
        public static final int avatar = 2131427560;
        public static final int back = 2131427561;
        public static final int bar = 2131427572;
        public static final int bending_label = 2131427580;
        public static final int bending_layout = 2131427581;
        public static final int bold = 2131427585;
        public static final int bottomControl = 2131427587;
        public static final int brush = 2131427609;
        public static final int btnCacncel = 2131427610;
        public static final int btnEmojiMaker = 2131427612;
        public static final int btnMaybe = 2131427614;
        public static final int btnMyEmoji = 2131427615;
        public static final int btnSubmit = 2131427616;
        public static final int btn_turn_on_internet = 2131427619;
        public static final int camera = 2131427627;
        public static final int cancel = 2131427628;
        public static final int cancel_feedback = 2131427631;
        public static final int cancel_filter = 2131427632;
        public static final int cancel_pick = 2131427633;
        public static final int card_view = 2131427634;
        public static final int card_view_market_item = 2131427635;
        public static final int collapse = 2131427660;
        public static final int color = 2131427662;
        public static final int complete = 2131427678;
        public static final int complete_icon = 2131427679;
        public static final int confirm = 2131427680;
        public static final int content = 2131427687;
        public static final int control = 2131427695;
        public static final int control_layout = 2131427697;
        public static final int count_layout = 2131427705;
        public static final int delete = 2131427719;
        public static final int display_name = 2131427751;
        public static final int done = 2131427752;
        public static final int down_load_icon = 2131427755;
        public static final int download = 2131427756;
        public static final int download_amount = 2131427757;
        public static final int download_count = 2131427758;
        public static final int download_icon = 2131427759;
        public static final int download_number_vp = 2131427760;
        public static final int download_process = 2131427761;
        public static final int download_vp = 2131427762;
        public static final int drawer = 2131427771;
        public static final int editPicture = 2131427778;
        public static final int edtFeedback = 2131427780;
        public static final int edtInputEmojishop = 2131427781;
        public static final int emoji = 2131427783;
        public static final int emoji_count = 2131427784;
        public static final int emoji_image = 2131427785;
        public static final int emoji_list_view = 2131427786;
        public static final int emoji_name = 2131427787;
        public static final int exit = 2131427793;
        public static final int exp_input = 2131427844;
        public static final int fabCamera = 2131427849;
        public static final int fabColors = 2131427850;
        public static final int fabGallery = 2131427851;
        public static final int feed_back_title = 2131427855;
        public static final int feedback = 2131427856;
        public static final int fill_color = 2131427858;
        public static final int filter_layout = 2131427862;
        public static final int gvBackground = 2131427919;
        public static final int gvEmoji = 2131427920;
        public static final int gvShape = 2131427921;
        public static final int gvSmileys = 2131427922;
        public static final int gv_emoji = 2131427923;
        public static final int hlvShapeDemo = 2131427927;
        public static final int home = 2131427928;
        public static final int homepage_card_view_pager = 2131427930;
        public static final int icon = 2131427964;
        public static final int im_choose = 2131427970;
        public static final int im_dialog_loading = 2131427971;
        public static final int im_item_photo = 2131427972;
        public static final int im_preview_album = 2131427973;
        public static final int im_show = 2131427974;
        public static final int imageViewAnimation = 2131427978;
        public static final int image_view_fav = 2131427981;
        public static final int image_view_item_pack_fav = 2131427982;
        public static final int imgAdded = 2131427983;
        public static final int imgBack = 2131427984;
        public static final int imgBackground = 2131427985;
        public static final int imgChoice = 2131427986;
        public static final int imgCleanEmoji = 2131427987;
        public static final int imgClose = 2131427988;
        public static final int imgComponent = 2131427989;
        public static final int imgDelete = 2131427990;
        public static final int imgDeleteSticker = 2131427991;
        public static final int imgEmoji = 2131427992;
        public static final int imgFilterView = 2131427993;
        public static final int imgFlash = 2131427994;
        public static final int imgGridEmoji = 2131427995;
        public static final int imgLock = 2131427996;
        public static final int imgOpenAll = 2131427997;
        public static final int imgOpenCamera = 2131427998;
        public static final int imgOpenGallery = 2131427999;
        public static final int imgOpenMyEmoji = 2131428000;
        public static final int imgRoot = 2131428003;
        public static final int imgRotateLeftSticker = 2131428004;
        public static final int imgRotateVerticalSticker = 2131428005;
        public static final int imgSaveEmoji = 2131428006;
        public static final int imgSaveEmojiShop = 2131428007;
        public static final int imgShapeCut = 2131428008;
        public static final int imgShare = 2131428009;
        public static final int imgTextInEmoji = 2131428010;
        public static final int include = 2131428012;
        public static final int include2 = 2131428013;
        public static final int italic = 2131428037;
        public static final int item_bottom = 2131428038;
        public static final int item_pack_downloads = 2131428039;
        public static final int item_pack_like = 2131428040;
        public static final int item_pack_name = 2131428041;
        public static final int item_pack_publisher = 2131428042;
        public static final int item_pack_size = 2131428043;
        public static final int iv_avatar = 2131428045;
        public static final int iv_avatar1 = 2131428046;
        public static final int iv_avatar2 = 2131428047;
        public static final int iv_banner = 2131428048;
        public static final int iv_cancel = 2131428049;
        public static final int iv_emoji_detail = 2131428051;
        public static final int iv_emoji_market = 2131428052;
        public static final int iv_no_internet = 2131428053;
        public static final int label_feedback = 2131428058;
        public static final int label_rate = 2131428059;
        public static final int label_share = 2131428060;
        public static final int label_sign_out = 2131428061;
        public static final int layout = 2131428065;
        public static final int layoutContrainButton = 2131428066;
        public static final int length_input = 2131428103;
        public static final int like = 2131428105;
        public static final int like_amount = 2131428106;
        public static final int like_count = 2131428107;
        public static final int like_number_vp = 2131428108;
        public static final int like_vp = 2131428109;
        public static final int line = 2131428110;
        public static final int linearScroll = 2131428117;
        public static final int linear_layout_add_new_pack = 2131428118;
        public static final int linear_layout_add_to_whatsapp = 2131428119;
        public static final int linear_layout_ads = 2131428120;
        public static final int linear_layout_fav = 2131428121;
        public static final int linear_layout_pack_screen_shot = 2131428122;
        public static final int linear_layout_progress = 2131428123;
        public static final int lnlRate = 2131428128;
        public static final int lnlShapeCut = 2131428129;
        public static final int lnlTextEmojiShop = 2131428130;
        public static final int lottie = 2131428133;
        public static final int mTextField = 2131428135;
        public static final int main = 2131428136;
        public static final int make_more_emoji = 2131428141;
        public static final int market_dialog = 2131428142;
        public static final int maskLayout = 2131428144;
        public static final int menu = 2131428160;
        public static final int message = 2131428161;
        public static final int my_emoji = 2131428202;
        public static final int my_pack_bar = 2131428203;
        public static final int my_template = 2131428204;
        public static final int no_avatar = 2131428227;
        public static final int no_internet_layout = 2131428228;
        public static final int opacity = 2131428243;
        public static final int pack_name = 2131428252;
        public static final int pack_try_image = 2131428253;
        public static final int parent = 2131428259;
        public static final int photo_editor = 2131428273;
        public static final int pick_image = 2131428274;
        public static final int pick_item = 2131428275;
        public static final int position = 2131428284;
        public static final int progress_bar = 2131428288;
        public static final int progress_bar_pack = 2131428289;
        public static final int progress_bar_sticker = 2131428290;
        public static final int progress_download = 2131428292;
        public static final int radio_brush = 2131428296;
        public static final int radio_group = 2131428297;
        public static final int radio_line = 2131428298;
        public static final int radio_oval = 2131428299;
        public static final int radio_rectangle = 2131428300;
        public static final int random_emoji = 2131428301;
        public static final int rate = 2131428302;
        public static final int ratingFace = 2131428303;
        public static final int recyclerView = 2131428306;
        public static final int redo = 2131428307;
        public static final int refresh = 2131428308;
        public static final int rl_1 = 2131428324;
        public static final int rl_2 = 2131428325;
        public static final int rl_3 = 2131428326;
        public static final int rl_4 = 2131428327;
        public static final int rl_item_album = 2131428328;
        public static final int rltBackground = 2131428329;
        public static final int rltBottom = 2131428330;
        public static final int rltEdit = 2131428331;
        public static final int rltEmoji = 2131428332;
        public static final int rltEmojiBig = 2131428333;
        public static final int rltFunction = 2131428334;
        public static final int rltLayoutMain = 2131428335;
        public static final int rltMainDiy = 2131428336;
        public static final int rltPhoto = 2131428337;
        public static final int rltShape = 2131428338;
        public static final int rltTabbar = 2131428339;
        public static final int root_view = 2131428340;
        public static final int rotationratingbar_main = 2131428341;
        public static final int rvFilterView = 2131428348;
        public static final int rv_color = 2131428349;
        public static final int rv_emoji = 2131428350;
        public static final int rv_font = 2131428351;
        public static final int rv_my_pack = 2131428352;
        public static final int rv_pack_emoji = 2131428353;
        public static final int rv_shadow_color = 2131428354;
        public static final int rv_show_album = 2131428355;
        public static final int rv_stickers = 2131428356;
        public static final int rv_stroke_color = 2131428357;
        public static final int rv_tool = 2131428358;
        public static final int rv_video = 2131428359;
        public static final int save = 2131428360;
        public static final int seek_bar = 2131428385;
        public static final int seek_bar_bending = 2131428386;
        public static final int seek_bar_brush = 2131428387;
        public static final int seek_bar_opacity = 2131428388;
        public static final int seek_bar_shadow = 2131428389;
        public static final int seek_bar_shadow_distance = 2131428390;
        public static final int seek_bar_stroke = 2131428391;
        public static final int seekbarBlur = 2131428392;
        public static final int selected = 2131428394;
        public static final int send_feedback = 2131428395;
        public static final int setting_layout = 2131428398;
        public static final int shadow1 = 2131428399;
        public static final int shadow2 = 2131428400;
        public static final int shadow3 = 2131428401;
        public static final int shadow4 = 2131428402;
        public static final int shadow5 = 2131428403;
        public static final int shadow_label = 2131428404;
        public static final int shadow_label1 = 2131428405;
        public static final int shadow_layout = 2131428406;
        public static final int shapeSelect = 2131428407;
        public static final int share = 2131428408;
        public static final int share_amount = 2131428409;
        public static final int share_vp = 2131428410;
        public static final int shimmer = 2131428413;
        public static final int sign_in = 2131428422;
        public static final int sign_in_recommend = 2131428423;
        public static final int sign_out = 2131428424;
        public static final int sticker = 2131428460;
        public static final int sticker_five = 2131428461;
        public static final int sticker_four = 2131428462;
        public static final int sticker_one = 2131428463;
        public static final int sticker_three = 2131428464;
        public static final int sticker_two = 2131428465;
        public static final int stroke_label = 2131428469;
        public static final int stroke_layout = 2131428470;
        public static final int style_layout = 2131428471;
        public static final int tab = 2131428476;
        public static final int tab_container = 2131428478;
        public static final int tab_layout = 2131428479;
        public static final int tab_main = 2131428480;
        public static final int tag = 2131428481;
        public static final int text = 2131428499;
        public static final int textTitle = 2131428506;
        public static final int text_view_create_pack = 2131428513;
        public static final int text_view_downloads_pack = 2131428514;
        public static final int text_view_size_pack = 2131428515;
        public static final int thumbnail = 2131428523;
        public static final int title = 2131428526;
        public static final int toolbar = 2131428537;
        public static final int topControl = 2131428539;
        public static final int tray = 2131428553;
        public static final int tray_icon_layout = 2131428554;
        public static final int tvCancelAddText = 2131428853;
        public static final int tvDes = 2131428854;
        public static final int tvEmojiChar = 2131428855;
        public static final int tvFonts = 2131428856;
        public static final int tvNoPhoto = 2131428857;
        public static final int tvOKAddText = 2131428858;
        public static final int tvPhoto = 2131428859;
        public static final int tvSymbol = 2131428861;
        public static final int tvTitle = 2131428862;
        public static final int tv_dialog_loading = 2131428863;
        public static final int tv_entry_emoji = 2131428864;
        public static final int tv_no_internet_comment = 2131428865;
        public static final int tv_no_internet_title = 2131428866;
        public static final int tv_ok = 2131428867;
        public static final int tv_set_wallpaper = 2131428871;
        public static final int txtFilterName = 2131428872;
        public static final int underline = 2131428875;
        public static final int undo = 2131428877;
        public static final int user = 2131428883;
        public static final int video = 2131428885;
        public static final int view1 = 2131428890;
        public static final int view2 = 2131428891;
        public static final int view3 = 2131428892;
        public static final int view4 = 2131428893;
        public static final int view_dialog = 2131428894;
        public static final int view_page_video = 2131428896;
        public static final int vp_main = 2131428905;
        public static final int vp_market = 2131428906;

        private id_2() {
        }
    }

    public static final class layout {
        public static final int activity_add_to_whatsapp = 2131623964;
        public static final int activity_album = 2131623965;
        public static final int activity_before_exit = 2131623966;
        public static final int activity_complete = 2131623967;
        public static final int activity_edit_picture = 2131623968;
        public static final int activity_emoji_maker = 2131623969;
        public static final int activity_emoji_pack_detail = 2131623970;
        public static final int activity_layout_customize_smileys = 2131623972;
        public static final int activity_layout_my_smileys = 2131623973;
        public static final int activity_list_emoji = 2131623974;
        public static final int activity_main = 2131623975;
        public static final int activity_my_pack = 2131623976;
        public static final int activity_pack_emoji = 2131623977;
        public static final int activity_profile = 2131623978;
        public static final int activity_show_album = 2131623979;
        public static final int activity_view_pager_video = 2131623980;
        public static final int color_tool_text_item = 2131624005;
        public static final int confirm_dialog = 2131624012;
        public static final int dialog_exit = 2131624040;
        public static final int dialog_input_emojishop = 2131624042;
        public static final int dialog_loading = 2131624043;
        public static final int dialog_more_emoji = 2131624044;
        public static final int dialogmain = 2131624047;
        public static final int emoji_editor_item = 2131624049;
        public static final int emoji_online_item = 2131624050;
        public static final int emoji_tool_dialog = 2131624051;
        public static final int feedback_dialog = 2131624065;
        public static final int feedbackmain = 2131624066;
        public static final int first_create_main = 2131624067;
        public static final int fragment_comunity = 2131624068;
        public static final int fragment_favorite = 2131624069;
        public static final int fragment_recommend = 2131624070;
        public static final int fragment_status_video = 2131624071;
        public static final int grid_color_tool_text_item = 2131624074;
        public static final int grid_header_color_item = 2131624075;
        public static final int header_color_item = 2131624076;
        public static final int include_text_style = 2131624084;
        public static final int item_add_to_whatsapp = 2131624085;
        public static final int item_album = 2131624086;
        public static final int item_album_2 = 2131624087;
        public static final int item_background_adapter = 2131624088;
        public static final int item_emoji_char = 2131624089;
        public static final int item_emoji_choice = 2131624090;
        public static final int item_emoji_detail = 2131624091;
        public static final int item_emoji_horizal_scroll = 2131624092;
        public static final int item_fonts = 2131624093;
        public static final int item_gr_emoji = 2131624094;
        public static final int item_grid_emoji = 2131624095;
        public static final int item_list_emoji_demo = 2131624096;
        public static final int item_market = 2131624097;
        public static final int item_pack = 2131624098;
        public static final int item_photo_pager = 2131624099;
        public static final int item_preview_album = 2131624100;
        public static final int item_shape_cut_lv = 2131624101;
        public static final int item_shimmer = 2131624102;
        public static final int item_symbol = 2131624103;
        public static final int layout_begin_activity = 2131624105;
        public static final int layout_emojishop_activity = 2131624106;
        public static final int market_dialog = 2131624180;
        public static final int market_item_2 = 2131624181;
        public static final int no_internet_pop_up = 2131624236;
        public static final int pack_shimmer_layout = 2131624253;
        public static final int pick_emoji_dialog = 2131624254;
        public static final int row_filter_view = 2131624256;
        public static final int shape_tool_dialog = 2131624261;
        public static final int short_video_item = 2131624262;
        public static final int sticker_item = 2131624264;
        public static final int text_tool_dialog = 2131624275;
        public static final int tool_item = 2131624282;
        public static final int video_recycler_view_item = 2131624384;

        private layout() {
        }
    }

    public static final class raw {
        public static final int light = 2131820559;
        public static final int thank = 2131820562;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886164;
        public static final int applovin_aoa = 2131886168;
        public static final int applovin_ba = 2131886169;
        public static final int applovin_int = 2131886193;
        public static final int applovin_native = 2131886196;
        public static final int applovin_native_popup = 2131886197;
        public static final int applovin_rw = 2131886201;
        public static final int bending = 2131886204;
        public static final int blur = 2131886205;
        public static final int bold_italic = 2131886206;
        public static final int brush = 2131886208;
        public static final int cancel = 2131886210;
        public static final int color = 2131886217;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131886218;
        public static final int community = 2131886260;
        public static final int content_exit_edit_picture = 2131886261;
        public static final int custom = 2131886268;
        public static final int customize = 2131886269;
        public static final int default_web_client_id = 2131886270;
        public static final int deleted = 2131886272;
        public static final int description = 2131886273;
        public static final int distance = 2131886274;
        public static final int do_you_want_delete = 2131886275;
        public static final int done = 2131886276;
        public static final int download = 2131886277;
        public static final int edit_image = 2131886278;
        public static final int emoji = 2131886279;
        public static final int emoji_maker = 2131886280;
        public static final int eraser = 2131886281;
        public static final int exit = 2131886283;
        public static final int facebook_app_id = 2131886340;
        public static final int facebook_client_token = 2131886341;
        public static final int favorite = 2131886345;
        public static final int feed_back = 2131886347;
        public static final int feedback_hint = 2131886348;
        public static final int filter = 2131886349;
        public static final int first_time_to_load = 2131886350;
        public static final int font = 2131886351;
        public static final int gcm_defaultSenderId = 2131886352;
        public static final int google_api_key = 2131886353;
        public static final int google_app_id = 2131886354;
        public static final int google_crash_reporting_api_key = 2131886355;
        public static final int google_storage_bucket = 2131886356;
        public static final int interstitial_ad_unit_id = 2131886365;
        public static final int like = 2131886414;
        public static final int limit_input = 2131886415;
        public static final int line = 2131886416;
        public static final int magic = 2131886422;
        public static final int me = 2131886425;
        public static final int my_emoji = 2131886462;
        public static final int my_folder = 2131886463;
        public static final int my_smileys = 2131886464;
        public static final int new_emoji = 2131886468;
        public static final int new_text = 2131886469;
        public static final int no = 2131886470;
        public static final int no_emoji = 2131886471;
        public static final int no_internet = 2131886472;
        public static final int no_internet_comment = 2131886473;
        public static final int ok = 2131886483;
        public static final int opacity = 2131886484;
        public static final int oval = 2131886486;
        public static final int photo = 2131886495;
        public static final int pick = 2131886496;
        public static final int project_id = 2131886497;
        public static final int rate_us = 2131886498;
        public static final int recommend = 2131886499;
        public static final int rectangle = 2131886500;
        public static final int reward_ad_unit_id = 2131886503;
        public static final int save = 2131886511;
        public static final int save_fail = 2131886512;
        public static final int save_success = 2131886513;
        public static final int saved = 2131886514;
        public static final int send = 2131886516;
        public static final int set_wallpaper = 2131886517;
        public static final int setting = 2131886518;
        public static final int shadow = 2131886519;
        public static final int shape = 2131886520;
        public static final int share = 2131886521;
        public static final int share_with_friend = 2131886522;
        public static final int sign_in = 2131886523;
        public static final int sign_in_comunity_warning = 2131886524;
        public static final int sign_out = 2131886525;
        public static final int size = 2131886526;
        public static final int sticker = 2131886532;
        public static final int stroke = 2131886533;
        public static final int text = 2131886534;
        public static final int thickness = 2131886535;
        public static final int this_action_may_show_ad = 2131886536;
        public static final int turn_on = 2131886687;
        public static final int underline = 2131886688;

        private string() {
        }
    }

    public static final class style {
        public static final int ActionBar = 2131951616;
        public static final int ActionBar_TitleTextStyle = 2131951617;
        public static final int AppTheme = 2131951660;
        public static final int AppTheme_WhiteAccent = 2131951662;
        public static final int DialogAnimation = 2131951888;
        public static final int MyCustomTextAppearance = 2131951948;
        public static final int MyCustomTextAppearance3 = 2131951949;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] RatingBarAttributes = new int[]{2130968839, 2130969001, 2130969003, 2130969558, 2130969672, 2130969849, 2130969850, 2130969851, 2130970004};
        public static final int RatingBarAttributes_clearRatingEnabled = 0;
        public static final int RatingBarAttributes_drawableEmpty = 1;
        public static final int RatingBarAttributes_drawableFilled = 2;
        public static final int RatingBarAttributes_numStars = 3;
        public static final int RatingBarAttributes_rating = 4;
        public static final int RatingBarAttributes_starHeight = 5;
        public static final int RatingBarAttributes_starPadding = 6;
        public static final int RatingBarAttributes_starWidth = 7;
        public static final int RatingBarAttributes_touchable = 8;
        public static final int[] TextViewPlus = new int[]{2130968951};
        public static final int TextViewPlus_customFont = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2132148225;
        public static final int network_security_config = 2132148227;
        public static final int provider_paths = 2132148228;
        public static final int remote_config_defaults = 2132148229;

        private xml() {
        }
    }
}
