/*
 * Static helpers that fill Android views from loosely formatted server strings, load images, and
 * toggle view visibility. Text and image setters first pass the view to ProcessTools.checkOutView
 * and image URLs to ProcessTools.checkOutUrl. Images go through the shared universal-image-loader
 * ImageLoader, using options fetched once when the class loads. Address helpers split
 * comma-separated codes, and for names they look the codes up through the shared TanslateGoDao.
 * Several methods treat null, empty and the literal string "null" alike as missing, and the
 * parsing helpers swallow bad input and return a default.
 */
package com.mx.alvolor.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.exploit.common.MyApp;
import com.exploit.common.util.ResourceUtils;
import com.exploit.common.util.log.L;
import com.mx.alvolor.R;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.app.TgApplication;
import com.mx.alvolor.bean.CityBean;
import com.mx.alvolor.bean.CountryBean;
import com.mx.alvolor.bean.ProvinceBean;
import com.mx.alvolor.db.TanslateGoDao;
import com.mx.alvolor.frame.BaseActivity;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.port.CommonCallback;
import com.mx.alvolor.port.TopRightCornerMenuCallback;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.TopRightCornerPop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ValuationUtils implements Constant {

    /**
     * Not meant to be instantiated; every member is static.
     */
    private ValuationUtils() {
    }

    /**
     * Both fields are initialised the first time the class is touched. MyApp.getContext() must
     * already return a usable context by then.
     */
    private static DisplayImageOptions options = ImageLoaderProcess.getInstance(MyApp.getContext()).getDisplayImageOptions();// 展示图片
    private static TanslateGoDao mDao = TanslateGoDao.getInstance(MyApp.getContext());
    /**
     * Shared across calls. Each click in NotTitleBarBuildMoreEvent replaces it, and the message
     * callback dismisses whichever popup is stored at that moment.
     */
    static TopRightCornerPop cornerPop;

    /**
     * 填充
     * @param tv
     * @param text
     */
    public static void setText(TextView tv, String text) {
        ProcessTools.checkOutView(tv);
        tv.setText(text);
    }

    /**
     * 加载图片
     * @param url
     * @param iv
     */
    public static void displayImage(String url, ImageView iv) {
        ProcessTools.checkOutView(iv);
        ImageLoader.getInstance().displayImage(ProcessTools.checkOutUrl(url), iv, options);
    }
    /**
     * 加载用户头像
     * @param context
     * @param url
     * @param iv
     */
    public static void displayUserHead(Context context,String url, ImageView iv) {
        ProcessTools.checkOutView(iv);
        // Unlike displayImage, the options here are obtained on every call from the given context
        // rather than from the cached field.
        ImageLoader.getInstance().displayImage(ProcessTools.checkOutUrl(url), iv, ImageLoaderProcess.getInstance(context).getLoadUserHeadOptions(-1));
    }

    /**
     * 加载图片 将网络图片转换为BitMap
     * @param url
     * @param callback
     */
    public static void loadImage(String url, final CommonCallback callback) {
        // The literal "null" is rejected along with null and "". In those cases failure is
        // reported synchronously through onFial without calling the loader, and a cancelled load
        // calls nothing.
        if (url != null && !"".equals(url) && !"null".equals(url)) {
            ImageLoader.getInstance().loadImage(ProcessTools.checkOutUrl(url), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    callback.onStart();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    callback.onFial();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    callback.onLoadSucceed(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else {
            callback.onFial();
        }
    }

    /**
     * 填充性别
     * @param gender
     * @param iv
     */
    public static void setSex(String gender, ImageView iv) {
        // Only "1" and "2" change the icon. Any other value, including null or "", leaves whatever
        // the view already showed.
        if (!"".equals(gender) && gender!=null ) {
            if ("1".equals(gender)) {
                iv.setImageResource(R.drawable.icon_man);
            } else if ("2".equals(gender)) {
                iv.setImageResource(R.drawable.icon_woman);
            }
        }
    }

    /**
     * 填充性别
     * @param gender
     * @param tv
     */
    public static void setSex(String gender, TextView tv) {
        if (!"".equals(gender) && gender!=null) {
            if ("1".equals(gender)) {
                // As with the image version, other values leave the text view untouched.
                setText(tv, "男");
            } else if ("2".equals(gender)) {
                setText(tv, "女");
            }
        }
    }

    /**
     * 填充地址
     * @param address 地址字符串必须为这种样子：20,2010
     * @param tv
     */
    public static void setAddress(String address,TextView tv){
        if(address != null && !"".equals(address) && !"null".equals(address)){
            String[] arr = address.split(",");
            if(!judgeArrayHasNull(arr)){
                StringBuilder sb = new StringBuilder();
                // "20,2010" shows "20 2010", and "20,2010,201001" shows "20 201001" with the
                // middle part dropped. Other part counts, or any empty or "null" part, leave the
                // view unchanged.
                if (arr.length == 2 || arr.length == 3){
                    if(arr.length == 2){
                        sb.append(arr[0] + " " + arr[1]);
                    }else if(arr.length == 3){
                        sb.append(arr[0] + " " + arr[2]);
                    }
                    setText(tv, sb.toString());
                }
            }
        }
    }

    /**
     * 填充地址 : 传递国家和省份的id，返回国家和省份的名字
     * @param address 地址字符串必须为这种样子：20,2010
     * @param tv
     */
    public static void setAddressHasCountryCity(String address,TextView tv){
        if(address != null && !"".equals(address)){
            String[] arr = address.split(",");
            if(!judgeArrayHasNull(arr)){
                StringBuilder sb = new StringBuilder();
                // Only two-part input passes this test. The country is queried by its countryid
                // column and the province by the second id, then their names are joined with " ,
                // ".
                if ((arr.length == 2 || arr.length == 3) && arr.length == 2){
                    CountryBean countryBean = mDao.queryAssignCountry(arr[0], "countryid");
                    ProvinceBean provinceBean = mDao.queryAssignProvince(arr[1]);
                    if(arr.length == 2){
                        sb.append(countryBean.getCountry()+" , "+provinceBean.getProvince());
                    }else if(arr.length == 3){
                        CityBean cityBean = mDao.queryAssignCity(arr[2]);
                        sb.append(countryBean.getCountry() + " , " + cityBean.getCity());
                    }
                    L.d("setAddressHasCountryCity->" + sb.toString());
                    setText(tv, sb.toString());
                }
            }
        }
    }

    /**
     * 判断一个字符串数组中是否存在空对象 true--存在
     * @param arr
     * @return
     */
    public static boolean judgeArrayHasNull(String[] arr){
        // Returns true if any element is null, empty or "null", and false for an empty array. The
        // loop keeps scanning after a hit, but the result is the same.
        boolean b = false;
        for(String e : arr){
            if(e == null || "".equals(e) || "null".equals(e)){
                b = true;
            }
        }
        return b;
    }


    /**
     * 返回以逗号隔开的字符串组，若出现空对象则在拼接过程中将其剔出
     * @param arr
     * @return
     */
    public static String strArraywipeOutNull(String[] arr){
        StringBuilder sb = new StringBuilder();
        for(String str : arr){
            // Example: {"a", null, "null", "b"} gives "a,b". The trailing comma is removed after
            // the loop; with nothing kept the result is "".
            if(!(str == null || "".equals(str) || "null".equals(str))){
                sb.append(str + ",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 设置是否已近评价过
     * @param strEvaluate
     * @param tv
     */
    public static void isEvaluate(String strEvaluate,TextView tv){
        boolean flag;
        // Only "1", "2" and "3" count as already evaluated. Anything else, including null, shows
        // the pending text.
        if ("1".equals(strEvaluate) || "2".equals(strEvaluate) || "3".equals(strEvaluate)) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            // 已经评价
            tv.setTextColor(Color.parseColor("#ff6600"));
            tv.setText(ResourceUtils.getString(R.string.str_already_pingjia));
        } else {
            // 立即评价
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setText(ResourceUtils.getString(R.string.str_dai_pingjia));
        }
    }

    /**
     * 隐藏视图块
     * @param layout
     */
    public static void hideLayout(View layout){
        hideLayouts(layout);
    }

    /**
     * 隐藏多个视图块
     * @param layouts
     */
    public static void hideLayouts(View... layouts){
        for(View layout:layouts){
            // Only VISIBLE views become GONE. INVISIBLE views stay as they are, and null entries
            // are skipped.
            if (layout!=null&&layout.getVisibility()==View.VISIBLE) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示视图块
     * @param layout
     */
    public static void showLayout(View layout){
        showLayouts(layout);
    }

    /**
     * 显示多个视图块
     * @param layouts
     */
    public static void showLayouts(View... layouts){
        for (View layout:layouts){
            // Only GONE views are shown, so a view left INVISIBLE elsewhere stays hidden.
            if (layout!=null&&layout.getVisibility() == View.GONE) {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 判断字段是否为空
     * @param field
     * @return true:为空，false:不为空
     */
    public static boolean fieldHasNull(String field){
        return (field == null || "".equals(field));
    }

    /**
     * 为不带titlebar的activity的xx_more右上角按钮构建事件
     */
    public static void NotTitleBarBuildMoreEvent(final BaseActivity act, ImageView more){
        if(more != null){
            // The icon is chosen once, when this method runs. A message that arrives later does
            // not change it until the method is called again.
            if(TgApplication.getInstance(act).haveNewMsg()){
                more.setImageResource(R.drawable.selector_more_new_msg);
            }else{
                more.setImageResource(R.drawable.selector_more);
            }
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a new popup and stores it in cornerPop before showing it
                    // below the clicked view. The message item opens the message page through a
                    // BaseHeadView and then dismisses the stored popup.
                    cornerPop = new TopRightCornerPop(act, new TopRightCornerMenuCallback() {
                        @Override
                        public void onMessageClick() {
                            BaseHeadView b = new BaseHeadView(act);
                            b.jumpMsgPager(act);
                            cornerPop.dismiss();
                        }
                    });
                    if(!cornerPop.isShowing()){
                        cornerPop.showAsDropDown(v);
                    }
                }
            });
        }
    }

    /**
     * 内容为空时的掩藏，显示固定的图标和文本
     * @param resDraw --> 图标资源（未使用）
     * @param resString --> 文本资源（未使用）
     */
    public static void setContentIsEmptyMask(BaseUIActivity act,int resDraw,int resString){
        // Inflated without a parent. The icon and text always come from fixed resources, and the
        // finished view is handed to the activity as its content mask.
        View view = LayoutInflater.from(act).inflate(R.layout.mask_content_is_empty, null);
        View icon = view.findViewById(R.id.mask_icon);
        TextView tv = (TextView) view.findViewById(R.id.mask_text);
        ((ImageView) icon).setImageResource(R.drawable.icon_grey_edit);
        tv.setText(act.getString(R.string.str_not_order_record));
        act.setTgContentMaskView(view);
    }

    /**
     * 判断字符串是否为全空格
     * @param str
     * @return
     */
    public static boolean strIsBlankSpace(String str){
        // str must not be null. Both "" and "   " return true, but only spaces are removed, so "
        // \t" returns false.
        return (str.replace(" ", "").equals(""));
    }

    /**
     * 是否大于0
     * @param s
     * @return
     */
    public static boolean isGtZero(String s){
        boolean res = false;
        double d;
        try{
            // Null or unparsable text is caught and yields false. "0.01" gives true, while "abc",
            // "0" and "NaN" give false.
            d = Double.parseDouble(s);
            if(d > 0){
                res = true;
            }
        }catch(Exception e){
        }
        return res;
    }

    /**
     * 把秒转换成毫秒 1s = 1000ms
     * @param second
     * @return
     */
    public static long parseLong(String second){
        long s = 0L;
        try {
            // "5" gives 5000, and null, blank or non-numeric text gives 0. Values above
            // Long.MAX_VALUE / 1000 wrap around silently in the multiplication.
            s = 1000l*Long.parseLong(second);
        } catch (Exception e1) {
        }
        return s;
    }

    /**
     * 从6位地区码中获取市一级地区码
     * 例如442001返回 442000
     * @param originCode
     * @return
     */
    public static String getCityId(String originCode){
        String code = null;
        // originCode must not be null. Any length other than six gives "".
        if(originCode.length() != 6){
            code = "";
        }else{
            try {
                // The parse only checks that the text is an int. "4420a1" gives "", while a signed
                // "-12345" passes and gives "-12300".
                Integer.parseInt(originCode);
                code = originCode.substring(0, 4)+"00";
                L.d("getCityId", code);
            } catch (Exception e) {
                code = "";
            }
        }
        return code;
    }

    /**
     * 判断某个字符串是否有为空
     * @param str
     * @return
     */
    public static boolean strIsNull(String... str){
        boolean b = false;
        for(String s : str){
            // TextUtils.isEmpty counts null and "" as empty, but unlike the other checks here the
            // string "null" counts as present. Calling with no arguments returns false.
            if(TextUtils.isEmpty(s)){
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 显示手机号后四位
     * @param mobile
     * @return
     */
    public static String strAfterFour(String mobile){
        String num = "";
        // mobile must not be null. Strings of four characters or fewer give "", and "12345678"
        // gives "5678".
        if (mobile.length() > 4) {
            num = mobile.substring(mobile.length() - 4, mobile.length());
        }
        return num;
    }
}
