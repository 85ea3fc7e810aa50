/*
 * Static configuration for the sign-in module. The nested Default class holds fallback colors, UI
 * texts and system values. The public JSONObjects mAppThemeConfig and mAppLocalesConfig can
 * override some of them by key. getImgSelectorConfig reads both of these objects to build an
 * ImgSelConfig for the image picker, falling back to Default for any missing key. mAppContext, the
 * account strings and the JSON objects are shared, mutable statics that any code can reassign.
 */
package com.telrolia.module_signin.common;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yuyh.library.imgsel_hzy.ImageLoader;
import com.yuyh.library.imgsel_hzy.ImgSelConfig;

import org.json.JSONObject;

/**
 * 配置文件
 */
public class Config {

    /**
     * Shared Context held statically; it is null until some caller assigns it.
     */
    public static Context mAppContext;

    /**
     * 组织ID
     */
    public static String sOrgId = "";
    /**
     * 用户名
     */
    public static String sUserName = "";
    /**
     * 密码
     */
    public static String sPassword = "";

    /**
     * Not final, so callers may replace it at runtime, and every reader sees the latest value.
     */
    public static String TIME_URL = "https://time.example/api/v1/datetime";

    /**
     * 上传给其他服务器
     */
    public static boolean isUpload2OtherServer() {
        // Returns the constant true, so any caller branching on it takes the
        // upload-to-other-server path.
        return true;
    }

    //默认的配置信息如下:

    public class Default {

        /**
         * 签到模块
         */

        public static final String COLOR_signin_button_confirm_normal_color = "#4ea8ec";

        /**
         * Colors here are #RRGGBB or #AARRGGBB strings, the forms Color.parseColor accepts;
         * confirm, search and refresh share one value.
         */
        public static final String COLOR_signin_button_search_normal_color = "#4ea8ec";


        public static final String COLOR_signin_image_refresh_color = "#4ea8ec";



        /**
         * 通用(Common)
         **/
        //图片选择器返回按钮颜色
        public static final String COLOR_common_image_back_color = "#4ea8ec";
        /**
         * Fallback for the picker's title bar background when mAppThemeConfig has no
         * common_topbar_bgcolor key.
         */
        public static final String COLOR_common_topbar_bgcolor = "#ffffff";
        /**
         * With eight hex digits alpha comes first: AA is 170 of 255, so this black is about 67%
         * opaque. getImgSelectorConfig uses it for both the button text and the title text.
         */
        public static final String COLOR_common_topbar_label_title_color = "#AA000000";
        /**
         * Fallback for the picker's status bar; getImgSelectorConfig also hard-codes the same
         * value as its pre-parse default.
         */
        public static final String COLOR_common_statusbar_color = "#bbbbbb";

        /**
         * 历史记录(history)
         */
        public static final String LOCALES_history_label_title = "签到记录查询";
        public static final String LOCALES_history_label_update = "更新";
        public static final String LOCALES_history_label_complete = "完成";

        public static final String LOCALES_history_label_nodata_tips = "请选择地图上的查询条件";

        public static final String LOCALES_history_label_updatenote_hint = "请填写更新记录";
        public static final String LOCAELS_history_label_updatelog_header = "更新记录";
        /**
         * Two %s slots filled in order by String.format: first the person, then the time, e.g.
         * format(s, "A", "10:00").
         */
        public static final String LOCALES_history_label_updatelog_content = "%s于%s更新了记录";


        /**
         * 通用(common)
         */
        public static final String LOCALES_common_label_cancel = "取消";
        public static final String LOCALES_common_label_ok = "确定";
        public static final String LOCALES_common_label_quit = "退出";
        public static final String LOCALES_common_label_take_photo = "拍照";
        public static final String LOCALES_common_label_photo_album = "从相册选择";
        /**
         * getImgSelectorConfig reads the override under key common_label_showimage_title, the
         * constant's name minus the LOCALES_ prefix, and falls back to this text.
         */
        public static final String LOCALES_common_label_showimage_title = "图片";

        public static final String LOCALES_common_label_compressing = "正在压缩...";
        public static final String LOCALES_common_label_data_no_more = "没有更多了";

        public static final String LOCALES_common_label_waitting_text = "请稍候...";

        public static final String LOCALES_common_label_scatter = "足迹分布";
        public static final String LOCALES_common_label_detail_title = "详情";

        public static final String LOCALES_common_notice_nodata = "暂无记录";
        public static final String LOCALES_common_label_open_gps_tips = "当前需要开启Gps，请前往设置打开Gps";
        public static final String LOCALES_common_notice_net_error = "连接失败，请检查网络或重试";

        public static final String LOCALES_common_notice_getPhoto_error = "获取图片出错";
        public static final String LOCALES_common_notice_dataparse_error = "数据解析出错";
        public static final String LOCALES_common_notice_no_authority = "您的账号没有权限哦~，开通权限请联系400-000-0000";
        public static final String LOCALES_common_notice_login_failed = "登录失败，请检查网络并进行重试，或者联系400-000-0000";

        //地图下方的guide
        public static final String LOCALES_common_label_timeGuideText = "时间：";
        public static final String LOCALES_common_label_placeGuideText = "地点：";
        public static final String LOCALES_common_label_statusGuideText = "状态：";
        public static final String LOCALES_common_label_relateGuideText = "关联：";
        public static final String LOCALES_common_label_signinManGuideText = "签到人：";
        //通用的名称
        public static final String LOCALES_common_label_locate = "现场签到";
        public static final String LOCALES_common_label_offsite = "非现场签到";

        public static final String LOCALES_common_notice_nochoiceplace = "请至少选择一个范围";


        /**
         * 日期选择对话框(common_dialog_timechoice)
         */
        public static final String LOCALES_common_dialog_label_timechoice_title = "请选择时间";
        public static final String LOCALES_common_dialog_label_timechoice_year = "年";
        public static final String LOCALES_common_dialog_label_timechoice_month = "月";
        public static final String LOCALES_common_dialog_label_timechoice_day = "日";

        public static final String LOCALES_common_dialog_label_query_by_month = "按月";
        public static final String LOCALES_common_dialog_label_query_by_day = "按日";
        public static final String LOCALES_common_dialog_label_findall = "查看所有";


        /**
         * 地区选择对话框(common_dialog_placeadjust)
         */
        public static final String LOCALES_common_dialog_label_placeadjust_title = "地区选择";
        /**
         * Same text as LOCALES_signin_notice_placeadjust_poisearch_nodata below; the two are
         * separate constants, so changing one leaves the other.
         */
        public static final String LOCAES_signin_notice_placeadjust_poisearch_nodata = "对不起，没有搜索到相关数据！";


        /**
         * 缓存(Cache)
         */
        public static final String LOCALES_csignin_tab_label_cache = "缓存";


        public static final String LOCALES_singin_button_finish = "结束";

        /**
         * 签到主页(singin)
         */
        public static final String LOCALES_ssignin_tab_label_signin = "签到";

        /****签到按钮****/

        public static final String LOCALES_signin_button_pause = "暂停";
        public static final String LOCALES_signin_button_continue = "继续";
        public static final String LOCALES_signin_button_submit = "提交";
        public static final String LOCALES_signin_label_long_press_to_finish = "长按结束";

        /**
         * These three entry constants share one label text but are separate, so each can change on
         * its own.
         */
        public static final String LOCALES_signin_button_locate_entra = "签到";
        public static final String LOCALES_signin_button_offsite_entra = "签到";
        public static final String LOCALES_signin_button_entrasubmit = "签到";

        public static final String LOCALES_signin_button_entrasubmit_ing = "进行中";
        public static final String LOCALES_signin_button_cache = "暂存";

        /****通知文字****/
        public static final String LOCALES_signin_notice_submit_success = "数据上报成功！";

        public static final String LOCALES_signin_notice_cache_success = "数据缓存成功！";

        public static final String LOCALES_signin_notice_cache_failed = "数据缓存失败！";

        public static final String LOCALES_signin_notice_placeadjust_overrun = "地点微调超出范围！";

        public static final String LOCALES_signin_notice_placeadjust_poisearch_nodata = "对不起，没有搜索到相关数据！";

        /****签到标题****/
        public static final String LOCALES_signin_label_title = "签到";
        public static final String LOCALES_signin_label_title_inspect_ing = "巡查中";
        public static final String LOCALES_signin_label_title_inspect_pause = "暂停中";

        public static final String LOCALES_signin_label_regeocode_prefix = "[位置]";
        public static final String LOCALES_signin_label_regeocode_unknown_place = "无名位置";


        public static final String LOCALES_signin_notice_inspect_change_to_offsite = "你有未结束的巡查，是否结束巡查？";

        /**
         * Same texts as LOCALES_common_label_cancel and LOCALES_common_label_ok, kept as separate
         * constants.
         */
        public static final String LOCALES_signin_label_inspect_change_to_offsite_cancel = "取消";
        public static final String LOCALES_signin_label_inspect_change_to_offsite_ok = "确定";

        /****地点微调****/
        public static final String LOCALES_signin_label_placeadjust = "地点微调";

        /****签到记录****/
        public static final String LOCALES_signin_tab_label_record = "签到记录";
        public static final String LOCALES_signin_label_record_nodata_tips = "请选择地图上的时间";


        /****类型微调****/
        public static final String LOCALES_signin_label_relate_title = "关联";

        public static final String LOCALES_signin_label_relate_data_message = "如果数据有变动，请点击右上角进行刷新，若数据仍有问题，请联系400-000-0000";
        public static final String LOCALES_signin_label_no_relate_data = "当前无关联数据";

        /****河段选择****/
        public static final String LOCALES_signin_label_relatesearch_title = "河段选择";


        /****巡查****/
        public static final String LOCALES_signin_label_inspect_time = "时间";
        public static final String LOCALES_signin_label_inspect_upload = "上报";
        /**
         * Wraps the %s count in an HTML font tag, so the color shows only when the text is
         * rendered as HTML; as plain text the tag appears literally.
         */
        public static final String LOCALES_signin_label_inspect_upload_count = "已记录巡河上报数：<font color=\"#4ea8ec\">%s</font>";

        /****关联****/
        public static final String LOCALES_signin_label_relatehint = "请选择或者输入";

        /**
         * One %s slot for the time the related data was updated.
         */
        public static final String LOCALES_signin_label_relate_updatetime = "关联数据更新于%s";

        public static final String LOCALES_signin_label_choice_relatehint = "请选择关联对象";

        public static final String LOCALES_signin_label_activitynotehint = "请填写工作记录";

        //关联数据源为坐标点的前端提示
        public static final String LOCALES_signin_label_loc_ing = "位置获取中...";

        /****签到缓存的列表查询****/
        public static final String LOCALES_signin_label_cache_item_worknote = "工作记录：";

        public static final String LOCALES_signin_dialog_label_relate_is_need = "请先选择关联对象";
        public static final String LOCALES_signin_dialog_label_autofinish = "您有未结束的任务，已为您自动结束。";
        public static final String LOCALES_signin_label_upload_title = "上报";

        public static final String LOCALES_signin_label_nocache = "暂无缓存记";

        public static final String LOCALES_signin_label_delete_cache_tips = "是否删除数据?";

        public static final String LOCALES_signin_dialog_label_no_loc = "当前正在定位中，您可以等待定位结果或者进行非现场签到";

        public static final String LOCALES_signin_label_upload_net_error = "网络连接失败，请先暂存后提交";

        public static final String LOCALES_signin_notice_tag_not_get = "当前标签尚未获取，您可以先进行暂存，从暂存记录进入尝试重新获取或联系400-000-0000";

        /**
         * 系统配置信息(SYSTEM)
         */
        //地图中心点
        public static final double SYSTEM_common_map_lat = 26.0525017;
        public static final double SYSTEM_common_map_lng = 119.305077; //福州市
        public static final String SYSTEM_common_update_url = "http://update.example:8088/PDA/PDAUpdateWebService/AppUpDate/Q_QianDao/update.aspx";//版本更新地址
        public static final boolean SYSTEM_common_relate_show = true; //关联选择时候，是否显示Title和关联对象（actor_name）的标志  true(默认）—— 显示所有  false——隐藏所有
        public static final String SYSTEM_common_dialog_placeadjust_showareacodes = ""; //地区微调中，需要显示的区域范围（逗号分割)
        public static final String SYSTEM_common_dialog_placeadjust_rootareacode = "350000"; //地区微调中，全部搜索数据范围的Areacode


        /**
         * 签到打卡的配置信息（Singin)
         */
        public static final boolean SYSTEM_signin_map_locate_show_radius_overlay = false;  //是否显示多边形的圈（标示签到的位置范围）（若为true，则在配置表中需要有配置信息（geometry字段为空）， radius为该坐标的半径）
        public static final boolean SYSTEM_signin_map_locate_is_need_radius_limit = false;  //是否显示的点签到需要有radius限制（若为true，则在配置表中需要有配置信息（geometry字段为空）， radius为该坐标的半径）
        public static final int SYSTEM_signin_map_locate_radius = 3000; //签到时的默认半径
        /**
         * 漏巡上报巡查路径上传的时间
         */
        public static final int SYSTEM_signin_inspect_path_upload_duration = 600; //单位（分）

        /**
         * 巡查时获取经纬度的间隔时间
         */
        public static final int SYSTEM_singin_inspect_loc_duration = 3000; //单位（毫秒）

        /**
         * 近期无关联数据，则精度约定
         */
        public static final int SYSTEM_signin_inspect_loc_accurary = 30; //单位（米）
    }

    /**
     * Holds the last config built; each call to getImgSelectorConfig overwrites it, so it never
     * keeps more than one.
     */
    private static ImgSelConfig imgSelConfig;

    /**
     * Builds a multi-select image-picker config limited to maxNum images, passed through
     * unchanged. Colors come from mAppThemeConfig with Default fallbacks, the title comes from
     * mAppLocalesConfig, and images load through Glide. The camera is off and earlier selections
     * are remembered.
     */
    public static ImgSelConfig getImgSelectorConfig(Context context, int maxNum) {
        // A new loader is made on each call; its displayImage receives the context, the image path
        // and the target ImageView.
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                // Glide loads the path asynchronously into imageView, scoping the request to the
                // context passed to displayImage rather than the outer one.
                Glide.with(context).load(path).into(imageView);
            }
        };

        // 解析失败时，已解析出的颜色保留，其余使用以下默认值
        int statusBarColor = Color.parseColor("#bbbbbb");
        // Pre-parse defaults; each one survives only if a parse failure stops the try block before
        // its own assignment.
        int titleBgColor = Color.WHITE;
        int titleColor = Color.BLACK;
        int btnTextColor = Color.BLUE;
        int backColor = Color.BLUE;
        try {
            // optString returns the Default fallback only when the key is absent. A present but
            // malformed value reaches Color.parseColor, which throws IllegalArgumentException and
            // skips every later line. Example: if common_image_back_color is bad, btnTextColor
            // keeps its parsed value while backColor stays BLUE, titleColor BLACK, titleBgColor
            // WHITE and statusBarColor #bbbbbb.
            btnTextColor = Color.parseColor(mAppThemeConfig.optString("common_topbar_label_title_color", Default.COLOR_common_topbar_label_title_color));
            backColor = Color.parseColor(mAppThemeConfig.optString("common_image_back_color", Default.COLOR_common_image_back_color));
            // The title text reuses the button text color; this runs only if both parses above
            // succeed.
            titleColor = btnTextColor;
            titleBgColor = Color.parseColor(mAppThemeConfig.optString("common_topbar_bgcolor", Default.COLOR_common_topbar_bgcolor));
            statusBarColor = Color.parseColor(mAppThemeConfig.optString("common_statusbar_color", Default.COLOR_common_statusbar_color));

        } catch (Exception e) {
            // A failure is only printed; the method still builds a config from whatever colors it
            // has.
            e.printStackTrace();
        }

        // The built config is stored in the static imgSelConfig and then returned.
        imgSelConfig = new ImgSelConfig.Builder(context, loader)
                //是否多选
                .multiSelect(true)
                //是否记住上次选中记录
                .rememberSelected(true)
                // “确定”按钮背景色
                .btnBgColor(Color.TRANSPARENT)
                //"确定"按钮文字颜色
                .btnTextColor(btnTextColor)
                .statusBarColor(statusBarColor)
                .backText("\ue61b")
                .backTextColor(backColor).needCamera(false)
                .title(mAppLocalesConfig.optString("common_label_showimage_title", Default.LOCALES_common_label_showimage_title))
                .titleColor(titleColor)
                .titleBgColor(titleBgColor)

                .maxNum(maxNum)
                .build();
        return imgSelConfig;
    }

    /**
     * Starts empty, so every optString lookup falls back to Default until a caller fills or
     * replaces it. Static initializers run at class initialization, before any static method, so
     * getImgSelectorConfig never sees these fields unset despite their place below it.
     */
    public static JSONObject mAppLocalesConfig = new JSONObject();
    /**
     * Theme overrides are keyed by the color constant's name minus COLOR_, e.g.
     * common_statusbar_color.
     */
    public static JSONObject mAppThemeConfig = new JSONObject();
    /**
     * Starts empty like the two objects above, for system settings.
     */
    public static JSONObject mSystemConfig = new JSONObject();

}
