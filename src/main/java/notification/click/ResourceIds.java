/*
 * Holds a fixed set of named int identifiers as public static final fields, with no methods or
 * instance state. Most fields get their value inline, which makes them compile-time constants that
 * the compiler copies into every class that reads them. The rest are blank finals assigned once in
 * the static initializer at the end, so reads of those go through the field when this class is
 * loaded.
 */
package notification.click;

public final class ResourceIds {

  /**
   * Blank final set in the static initializer, not a constant expression, so it cannot serve as a
   * switch case label, and other classes read its current value at run time instead of a copied
   * literal.
   */
  public static final int action1;

  public static final int action2;

  public static final int action3;

  /**
   * Inline value makes this a constant variable, so code that reads it holds its own copy of the
   * number, and changing the value here has no effect on those classes until they are recompiled
   * too.
   */
  public static final int action_bar = 2131296309;

  public static final int action_bar_activity_content = 2131296310;

  public static final int action_bar_container = 2131296311;

  public static final int action_bar_root = 2131296312;

  public static final int action_bar_spinner = 2131296313;

  public static final int action_bar_subtitle = 2131296314;

  public static final int action_bar_title = 2131296315;

  public static final int action_container = 2131296318;

  public static final int action_context_bar = 2131296319;

  public static final int action_divider = 2131296320;

  public static final int action_image = 2131296321;

  public static final int action_menu_divider = 2131296322;

  public static final int action_menu_presenter = 2131296323;

  public static final int action_mode_bar = 2131296324;

  public static final int action_mode_bar_stub = 2131296325;

  public static final int action_mode_close_button = 2131296326;

  public static final int action_text = 2131296328;

  public static final int actions = 2131296329;

  public static final int activity_chooser_view_content = 2131296330;

  public static final int add = 2131296332;

  public static final int alertTitle = 2131296339;

  public static final int async = 2131296356;

  public static final int base_layout = 2131296379;

  /**
   * Like action1, this gets its value in the static initializer.
   */
  public static final int big_picture;

  public static final int blocking = 2131296399;

  public static final int bottom = 2131296406;

  public static final int buttonPanel = 2131296499;

  public static final int checkbox = 2131296553;

  public static final int chronometer = 2131296563;

  public static final int content = 2131296700;

  public static final int contentPanel = 2131296701;

  public static final int custom = 2131296735;

  public static final int customPanel = 2131296737;

  public static final int decor_content_parent = 2131296776;

  public static final int default_activity_button = 2131296778;

  public static final int edit_query = 2131296827;

  public static final int end = 2131296833;

  public static final int expand_activities_button = 2131296900;

  public static final int expanded_menu = 2131296901;

  /**
   * These six flip_picture fields and the two flipper_layout fields below are all blank finals,
   * assigned in the static initializer in declaration order.
   */
  public static final int flip_picture1_lr;

  public static final int flip_picture1_rl;

  public static final int flip_picture2_lr;

  public static final int flip_picture2_rl;

  public static final int flip_picture3_lr;

  public static final int flip_picture3_rl;

  public static final int flipper_layout_left_to_right;

  public static final int flipper_layout_right_to_left;

  public static final int forever = 2131296967;

  public static final int group_divider = 2131297005;

  public static final int home = 2131297035;

  /**
   * Set in the static initializer, while icon_group just below has its value inline.
   */
  public static final int icon;

  public static final int icon_group = 2131297066;

  public static final int image = 2131297072;

  public static final int info = 2131297172;

  public static final int italic = 2131297180;

  public static final int left = 2131297418;

  /**
   * line1 and line3 are blank finals set in the static initializer, but line2 between them is an
   * inline constant, so only line2 is copied into the classes that read it.
   */
  public static final int line1;

  public static final int line2 = 2131297422;

  public static final int line3;

  public static final int listMode = 2131297432;

  public static final int list_item = 2131297434;

  public static final int message = 2131297564;

  public static final int multiply = 2131297608;

  public static final int next_btn;

  public static final int none = 2131297632;

  public static final int normal = 2131297633;

  public static final int notification_background = 2131297634;

  public static final int notification_main_column = 2131297638;

  public static final int notification_main_column_container = 2131297639;

  public static final int parentPanel = 2131297679;

  /**
   * prev_btn and the two profile_badge fields after it are all assigned in the static initializer.
   */
  public static final int prev_btn;

  public static final int profile_badge_line2;

  public static final int profile_badge_line3;

  public static final int progress_circular = 2131297781;

  public static final int progress_horizontal = 2131297782;

  public static final int radio = 2131297808;

  public static final int right = 2131297830;

  public static final int right_icon = 2131297831;

  public static final int right_side = 2131297832;

  public static final int screen = 2131297947;

  public static final int scrollIndicatorDown = 2131297949;

  public static final int scrollIndicatorUp = 2131297950;

  public static final int scrollView = 2131297952;

  public static final int search_badge = 2131297956;

  public static final int search_bar = 2131297957;

  public static final int search_button = 2131297958;

  public static final int search_close_btn = 2131297959;

  public static final int search_edit_frame = 2131297960;

  public static final int search_go_btn = 2131297961;

  public static final int search_mag_icon = 2131297962;

  public static final int search_plate = 2131297963;

  public static final int search_src_text = 2131297964;

  public static final int search_voice_btn = 2131297965;

  public static final int select_dialog_listview = 2131297971;

  public static final int shortcut = 2131298002;

  public static final int spacer = 2131298032;

  public static final int split_action_bar = 2131298047;

  public static final int src_atop = 2131298050;

  public static final int src_in = 2131298051;

  public static final int src_over = 2131298052;

  public static final int start = 2131298064;

  public static final int status_bar_latest_event_content = 2131298067;

  public static final int submenuarrow = 2131298103;

  public static final int submit_area = 2131298104;

  public static final int tabMode = 2131298132;

  public static final int tag_transition_group = 2131298141;

  public static final int tag_unhandled_key_event_manager = 2131298142;

  public static final int tag_unhandled_key_listeners = 2131298143;

  /**
   * text and text2 are blank finals, while textSpacerNoButtons and textSpacerNoTitle below are
   * inline constants.
   */
  public static final int text;

  public static final int text2;

  public static final int textSpacerNoButtons = 2131298159;

  public static final int textSpacerNoTitle = 2131298160;

  /**
   * time and title are assigned in the static initializer, unlike titleDividerNoCustom and
   * title_template.
   */
  public static final int time;

  public static final int title;

  public static final int titleDividerNoCustom = 2131298181;

  public static final int title_template = 2131298186;

  public static final int top = 2131298210;

  public static final int topPanel = 2131298212;

  public static final int uniform = 2131298680;

  public static final int up = 2131298684;

  public static final int viewFlipper = 2131298736;

  public static final int wrap_content = 2131298821;

  static {
    action1 = 2131296304;
    action2 = 2131296305;
    action3 = 2131296306;
    big_picture = 2131296395;
    flip_picture1_lr = 2131296956;
    flip_picture1_rl = 2131296957;
    flip_picture2_lr = 2131296958;
    flip_picture2_rl = 2131296959;
    flip_picture3_lr = 2131296960;
    flip_picture3_rl = 2131296961;
    flipper_layout_left_to_right = 2131296962;
    flipper_layout_right_to_left = 2131296963;
    icon = 2131297057;
    line1 = 2131297421;
    line3 = 2131297423;
    next_btn = 2131297619;
    prev_btn = 2131297742;
    profile_badge_line2 = 2131297763;
    profile_badge_line3 = 2131297764;
    text = 2131298152;
    text2 = 2131298155;
    time = 2131298175;
    title = 2131298180;
  }
}
