/*
 * Shows the detail page of either a scenic area or a scenic spot, with its pictures, description,
 * tags, voice guide and a paged list of visitor marks. onCreate reads the entrance code and id
 * from the intent, builds the header views and requests the detail record. When that reply reaches
 * updateSuccess, setData fills the header, initMediaPlay prepares the voice source, initPlayUi
 * wires the play box and seek bar, and the first page of marks is requested. Marks arrive four per
 * page and are appended to the list. A pull-up asks for the next page, a failed page rolls the
 * counter back, and a returned new post reloads from page one. A Handler polls the player once a
 * second while audio plays, and the lifecycle methods pause, resume and release the player, the
 * poll and the banner scroll.
 */
package com.mx.alvolor;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.exploit.common.util.DateUtil;
import com.exploit.common.util.FileUtil;
import com.exploit.common.util.SystemUtil;
import com.exploit.common.util.log.L;
import com.exploit.framework.base.BaseAdapter;
import com.exploit.framework.base.ViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mx.alvolor.adapter.PhotoListAdapter;
import com.mx.alvolor.app.Constant;
import com.mx.alvolor.bean.GetJdDetailResponseBean;
import com.mx.alvolor.bean.GetJqDetailResponseBean;
import com.mx.alvolor.bean.GetYjRequestBean;
import com.mx.alvolor.bean.JQBean;
import com.mx.alvolor.bean.JdImprintingListResponseBean;
import com.mx.alvolor.bean.OnlyLangFlagRequestBean;
import com.mx.alvolor.bean.PicBrowseBean;
import com.mx.alvolor.bean.ScenicSpotsListResponseBean;
import com.mx.alvolor.download.AppDownloadManager;
import com.mx.alvolor.download.DownloadTask;
import com.mx.alvolor.download.IDownloadListener;
import com.mx.alvolor.download.SimpleDownloadlistener;
import com.mx.alvolor.frame.BaseUIActivity;
import com.mx.alvolor.moudle.ImProcess;
import com.mx.alvolor.tools.ImageLoaderProcess;
import com.mx.alvolor.tools.Player;
import com.mx.alvolor.tools.ProcessTools;
import com.mx.alvolor.tools.ValuationUtils;
import com.mx.alvolor.view.BannerView;
import com.mx.alvolor.view.BaseHeadView;
import com.mx.alvolor.view.RoundImageView;
import com.mx.alvolor.view.SupportScrollConflictGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Network replies come back through updateSuccess and updateHttpFail, and each reply is matched to
 * its request by the task id that putTask returned.
 */
public class ScenicSpotDetailActivity extends BaseUIActivity implements View.OnClickListener {

    private List<String> mPicData;// banner显示的图片url 的集合数据
    private PullToRefreshListView mList;
    /**
     * One-based page number of the marks list. It is raised before each pull-up request, lowered
     * again in updateHttpFail, and reset to 1 after a new post.
     */
    private int mCurPager = 1;
    /**
     * Page size sent as a string. updateSuccess tests for the last page with the literal 4, so
     * both values have to change together.
     */
    private final String LOADSIZE = "4";
    /**
     * Task id of the detail request, used to tell its reply apart from a marks reply.
     */
    private String getDetailTask;
    private String mId;// 景区景点id
    /**
     * Task id of the latest marks request. Each new request overwrites it, so only the newest one
     * is matched.
     */
    private String getJdImprintingTask;
    private MyAdapter mMyAdapter;
    /**
     * The same list instance is handed to mMyAdapter, so appending here and calling updateListView
     * is how new rows appear.
     */
    private List<JdImprintingListResponseBean.JdImprintingBean> mDatas;
    private Button mTag1;
    private Button mTag2;
    private Button mTag3;
    private LinearLayout mSweepQrCodeLayout;
    /**
     * Id of the loaded area or spot, passed to the post screen.
     */
    private String mPostId;
    private RelativeLayout mVoiceSayLayout;
    private LinearLayout mVoicePalyInfoLayout;
    private RelativeLayout mVoiceInitLayout;
    /**
     * Remote voice URL taken from the detail record. Its md5-derived name also names the cached
     * copy under the voice folder.
     */
    private String mVoiceUrl;
    /**
     * True from a successful start of playback until the box is unchecked. onResume reads it to
     * restart playback after a pause.
     */
    private boolean mVoiceIsPlay;
    private TextView mTvSayDetail;
    private String mSayDetail;
    private TextView mJdTextSay;
    private TextView mVoiceCurTime;
    private TextView mVoiceTotalTime;
    private AppDownloadManager mDownloadManger;
    private DownloadTask mDownLoadtask;
    /**
     * Tells the error listener whether the current source is the stream or the cached file, which
     * selects how an error is handled.
     */
    private boolean mPlayVoiceIsOnLine;
    private String mJqAddress;
    private DisplayImageOptions mDisplayImageOptions;
    private BaseHeadView mHeadView;
    /**
     * Entrance code from the intent. It selects the detail endpoint, the bean that is filled, and
     * the marks type.
     */
    private int mCurEntrance;
    private ImageView mGotoSweepQrCode;
    private View mLine;
    private CheckBox mPlayCb;
    private SeekBar mPlayVoiceProgress;
    private Button mBtnSendPost;
    private Player mPlayer;
    private TextView mPicNum;
    private TextView mTvName;
    private TextView mTvMaskNumber;

    /**
     * Type codes sent with the marks request: "1" for an area and "2" for a spot.
     */
    private String JQ_IMPRINTING_TYPE = "1";
    private String JD_IMPRINTING_TYPE = "2";
    /**
     * Only the bean matching mCurEntrance is ever assigned, and setData and getImprintingById read
     * only that one.
     */
    private ScenicSpotsListResponseBean.ScenicSpotsBean mScenicSpotsBean;
    private BannerView<String> mBannerView;
    private JQBean mJqBean;
    /**
     * Set when the detail carries no voice URL, so pressing play only shows a toast.
     */
    private boolean isNoVoice;
    private boolean startShowVoice;
    /**
     * Makes the first successful play swap the voice layouts and set the duration once; later
     * plays skip that step.
     */
    private boolean isClickPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadView = new BaseHeadView(mContext);
        setTgTitleView(mHeadView);
        setTgContentView(R.layout.activity_scenic_spot_detail);
        // 2194: 景区, 2195: 景点
        mCurEntrance = getIntent().getExtras().getInt("_entrance", 2195);
        mId = getIntent().getExtras().getString("_id");
        if (TextUtils.isEmpty(mId)) {
            showToast(getString(R.string.str_error_data_is_null));
            defaultFinish();
        }
        startShowVoice = getIntent().getExtras().getBoolean("_boo", false);
        // initView has to run before initEvent and initVoiceLl, because both work on views that
        // initView looks up. getDetail runs last, once the views exist to receive the reply.
        initView();
        initTopbar();
        initEvent();
        initVoiceLl();
        getDetail();
    }

    /**
     * 获取景区景点详情
     */
    private void getDetail() {
        // A request bean holding only the id serves both entrances. The entrance chooses the
        // endpoint and the response class the reply is parsed into, and the reply is routed back
        // by getDetailTask.
        OnlyLangFlagRequestBean onlyLangFlagRequestBean = new OnlyLangFlagRequestBean(mId);
        if (mCurEntrance == 2194) {
            getDetailTask = putTask(intoBaseRequest("http://api.app-service.example/?mod=View&act=getViewareaInfo", this, onlyLangFlagRequestBean, GetJqDetailResponseBean.class), true);
        } else {
            getDetailTask = putTask(intoBaseRequest("http://api.app-service.example/?mod=View&act=getViewspotinfo", this, onlyLangFlagRequestBean, GetJdDetailResponseBean.class), true);
        }
    }

    private void initVoiceLl() {
        // Hides the QR scan row and shows the voice row and send button, the same three steps
        // onActivityResult takes after a scan, so the page opens in that state.
        ValuationUtils.hideLayout(mSweepQrCodeLayout);
        ValuationUtils.showLayout(mVoiceSayLayout);
        ValuationUtils.showLayout(mBtnSendPost);
    }

    /**
     * 初始化播放器
     */
    private void initMediaPlay() {
        // When playback completes, the play box is unchecked. Its listener then pauses the player,
        // clears mVoiceIsPlay and stops the position poll.
        mPlayer = new Player(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayCb.setChecked(false);
            }
        }, this);
        mPlayer.setOnBufferringUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                try {
                    // A stream error returns false, which in Android's MediaPlayer leads on to the
                    // completion listener, so the play box is unchecked there as well.
                    if (mPlayVoiceIsOnLine) {
                        return false;
                    } else {
                        // 本地音频播放出错，改为播放网络音频并删除本地文件
                        mPlayer.reset();
                        // The cached copy is taken as unusable, so playback falls back to the URL,
                        // once: the stream's own errors then take the branch above. The file is
                        // deleted so a later visit streams and downloads it again instead of
                        // failing on the same file. Returning true marks the error as handled.
                        mPlayer.playUrl(mVoiceUrl);
                        mPlayVoiceIsOnLine = true;
                        showToast(getString(R.string.str_prepare_unfinished));
                        // The box is unchecked so the user has to press play again on the streamed
                        // source.
                        mPlayCb.setChecked(false);
                        // Deletes the file at the same path that initMediaPlay built from the
                        // URL's md5 name.
                        FileUtil.deleteFile(new File(Constant.Config.APP_VOICE + FileUtil.getFileNameByMd5(mVoiceUrl)));
                    }

                } catch (Exception e) {
                }
                return true;
            }
        });

        //如果语音为空,隐藏掉语音说这一栏
        if (TextUtils.isEmpty(mVoiceUrl)) {
            isNoVoice = true;
            ValuationUtils.hideLayout(mVoiceSayLayout);
            ValuationUtils.hideLayout(mLine);
        } else {
            // The path is the voice folder plus the md5-derived name of the URL, so one URL always
            // maps to one file. That is the same name the background download writes.
            String voicePath = Constant.Config.APP_VOICE + FileUtil.getFileNameByMd5(mVoiceUrl);
            if (FileUtil.isFileExist(voicePath)) {
                //本地有
                mPlayer.playUrl(voicePath);
                mPlayVoiceIsOnLine = false;
                L.d("initMediaPlay", "播放本地音频");
            } else {
                //本地没
                mPlayer.playUrl(mVoiceUrl);
                // Streaming starts at once while the download runs. The download listener ignores
                // progress, so the cached file is only used on a later visit, when this check
                // finds it.
                mPlayVoiceIsOnLine = true;
                // 在后台下载网络音频到本地
                mDownloadManger = AppDownloadManager.getInstance();
                mDownLoadtask = new DownloadTask(mVoiceUrl, FileUtil.getFileNameByMd5(mVoiceUrl), Constant.Config.APP_VOICE, new SimpleDownloadlistener(
                        new IDownloadListener() {

                            @Override
                            public void onDownloadCallback(DownloadTask task, int status, int progress, Object data, List<Object> otherData) {
                            }
                        }));
                mDownloadManger.startDownload(mDownLoadtask);
                L.d("initMediaPlay", "播放网络音频");
            }
        }

    }

    /**
     * 查询留言信息
     */
    private void getImprintingById(boolean isShowDialog) {
        // Both keys go into the request as they are: the user's number and the key taken from
        // ImProcess.
        String imkey = mUserInfo.getUserNumber();
        String fimkey = ImProcess.getInstance().imGetFriendListImKey();
        //如果是景点印记信息
        if (mCurEntrance == 2195) {
            // Must run after the detail reply, because it reads the lang flag from the bean just
            // stored. Both branches hit one endpoint and parse into the same list type, differing
            // only in the flag source and type code. The page number is sent as a string.
            GetYjRequestBean requestBean = new GetYjRequestBean(mScenicSpotsBean.getVs_lang_flag(), mCurPager + "", LOADSIZE, JD_IMPRINTING_TYPE, imkey, fimkey);
            getJdImprintingTask = putTask(intoBaseRequest("http://api.app-service.example/?mod=View&act=getViewMark", this, requestBean, JdImprintingListResponseBean.class),
                    isShowDialog);
        } else {
            GetYjRequestBean requestBean = new GetYjRequestBean(mJqBean.getVa_lang_flag(), mCurPager + "", LOADSIZE, JQ_IMPRINTING_TYPE, imkey, fimkey);
            getJdImprintingTask = putTask(intoBaseRequest("http://api.app-service.example/?mod=View&act=getViewMark", this, requestBean, JdImprintingListResponseBean.class),
                    isShowDialog);

        }
    }

    /**
     * Called only after updateSuccess has stored the bean for the current entrance. Besides
     * filling the header views, it sets mVoiceUrl, mSayDetail, mPostId and mJqAddress, which later
     * steps read.
     */
    private void setData() {
        String name;
        String commentNum;
        Object tags;
        Object figureList;
        if (mCurEntrance == 2195) {
            mPostId = mScenicSpotsBean.getId();
            name = mScenicSpotsBean.getVs_name();
            ProcessTools.checkOutUrl(mScenicSpotsBean.getVs_mainimage());
            commentNum = mScenicSpotsBean.getVs_commentnum();
            tags = mScenicSpotsBean.getVs_tags();
            figureList = mScenicSpotsBean.getFigure();
            mSayDetail = mScenicSpotsBean.getVs_resume();
            // The names are joined with no separator, so city A, area B and spot C give "ABC".
            mJqAddress = mScenicSpotsBean.getCity_name() + mScenicSpotsBean.getVa_name() + mScenicSpotsBean.getVs_name();
            // Must be set here, because initMediaPlay, called right after, decides the voice
            // source from it.
            mVoiceUrl = mScenicSpotsBean.getVs_voice();
        } else {
            mPostId = mJqBean.getId();
            figureList = mJqBean.getFigure();
            name = mJqBean.getVa_name();
            ProcessTools.checkOutUrl(mJqBean.getVa_mainimage());
            commentNum = mJqBean.getVa_commentnum();
            tags = mJqBean.getVa_tags();
            mVoiceUrl = mJqBean.getVa_voice();
            mSayDetail = mJqBean.getVa_resume();
            mJqAddress = mJqBean.getCity_name() + mJqBean.getVa_name();

        }
        mHeadView.setHeadViewTitleText(name);
        // 景区or景点 名称
        mTvName.setText(name);
        // The movement method lets a long description scroll inside its own TextView, and fromHtml
        // renders any markup in it.
        mJdTextSay.setMovementMethod(ScrollingMovementMethod.getInstance());
        mJdTextSay.setText(Html.fromHtml(mSayDetail));
        // 留言 数量
        mTvMaskNumber.setText(commentNum);
        //获取标签显示
        if (!"".equals(tags.toString())) {
            List<String> tagList = (List<String>) tags;
            if (tagList.size() != 0) {
                try {
                    mTag1.setText(tagList.get(0));
                } catch (Exception e) {
                    mTag1.setVisibility(View.GONE);

                }

                try {
                    mTag2.setText(tagList.get(1));
                } catch (Exception e) {
                    mTag2.setVisibility(View.GONE);
                }

                try {
                    mTag3.setText(tagList.get(2));
                } catch (Exception e) {
                    mTag3.setVisibility(View.GONE);
                }
            }
        }

        // 景区景点的banner 切换 图片数据
        mPicData = new ArrayList<>();
        // Figures follow the same form, an empty string or a list. Both an empty string and an
        // empty or null list show a count of 0 and the default background.
        if ("".equals(figureList.toString())) {
            mPicNum.setText(0 + getString(R.string.str_zhang));
            mBannerView.setBackgroundResource(R.drawable.icon_display_default);
        } else {
            List<String> figures = (List<String>) figureList;
            if (figures == null || figures.isEmpty()) {
                mPicNum.setText(0 + getString(R.string.str_zhang));
                mBannerView.setBackgroundResource(R.drawable.icon_display_default);
            } else {
                mPicData.addAll(figures);
                mBannerView.buildData(mPicData);
                // The counter starts at the first picture, so five pictures show "1 / 5".
                mPicNum.setText("1 / " + mPicData.size());
                mBannerView.setIsAutoScroll(true);
                mBannerView.setIsNeedIndicator(false);
                // use() is called after the data and options are set, which builds and starts the
                // banner.
                mBannerView.use();
                mBannerView.setIClickListener(new BannerView.IClickListener() {

                    @Override
                    public void onClick(ViewPager viewPager, View itemV,
                                        int pos) {
                        // Opens the photo browser with the full list and the clicked index, so it
                        // starts on the picture that was tapped.
                        Bundle b = new Bundle();
                        PicBrowseBean bean = new PicBrowseBean(mPicData, pos);
                        b.putSerializable("bean", bean);
                        startActivity(PhotoBrowseActivity.class, b);
                    }
                });
                mBannerView.setIPagerSelectListener(new BannerView.IPagerSelectListener() {

                    @Override
                    public void onPagerSelect(int pos) {
                        // pos counts from zero, so the second picture reads "2 / n".
                        mPicNum.setText((pos + 1) + " / " + mPicData.size());
                    }
                });
            }
        }
    }

    @Override
    protected void initEvent() {
        mTvSayDetail.setOnClickListener(this);
        mGotoSweepQrCode.setOnClickListener(this);
        mBtnSendPost.setOnClickListener(this);
        // Only pull-up does anything, because initView puts the list in pull-from-end mode.
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase refreshView) {
                // The page is raised before the request is sent, and updateHttpFail lowers it
                // again if the request fails.
                mCurPager = mCurPager + 1;
                getImprintingById(false);
            }
        });
    }

    @Override
    protected void initView() {
        mBtnSendPost = (Button) findViewById(R.id.btn_send_post);

        // The default images are set on the shared loader instance before its display options are
        // read.
        ImageLoaderProcess loaderProcess = ImageLoaderProcess.getInstance(mContext);
        loaderProcess.loadErrorImage = R.drawable.icon_display_default;
        loaderProcess.loadShowImage = R.drawable.icon_display_default;
        loaderProcess.loadUrlIsEmpty = R.drawable.icon_display_default;
        mDisplayImageOptions = loaderProcess.getDisplayImageOptions();
        mDatas = new ArrayList<>();
        // The adapter wraps mDatas itself, so rows added to the list show after updateListView.
        mMyAdapter = new MyAdapter(mContext, mDatas);
        mList = (PullToRefreshListView) findViewById(R.id.listView);
        // Every detail widget lives in this inflated header rather than the activity layout, so
        // they are looked up through head.
        View head = LayoutInflater.from(mContext).inflate(R.layout.head_scenic_spots_detail, null);
        mBannerView = (BannerView<String>) head.findViewById(R.id.bannner);
        mLine = head.findViewById(R.id.line);
        mPicNum = (TextView) head.findViewById(R.id.tv_pic_number);
        mTvMaskNumber = (TextView) head.findViewById(R.id.tv_mark_number);
        mVoiceCurTime = (TextView) head.findViewById(R.id.tv_voice_cur_time);
        mVoiceTotalTime = (TextView) head.findViewById(R.id.tv_voice_total_time);
        mPlayVoiceProgress = (SeekBar) head.findViewById(R.id.play_voice_progress);
        mVoicePalyInfoLayout = (LinearLayout) head.findViewById(R.id.ll_say_play);
        mVoiceInitLayout = (RelativeLayout) head.findViewById(R.id.rl_say_init);
        mVoiceSayLayout = (RelativeLayout) head.findViewById(R.id.rl_voice_say);
        mSweepQrCodeLayout = (LinearLayout) head.findViewById(R.id.ll_sweep_qr_code);
        mTag1 = (Button) head.findViewById(R.id.btn_blue_lable);
        mTag2 = (Button) head.findViewById(R.id.btn_green_lable);
        mTag3 = (Button) head.findViewById(R.id.btn_green2_lable);
        mGotoSweepQrCode = (ImageView) head.findViewById(R.id.iv_go_to_sweep);
        mJdTextSay = (TextView) head.findViewById(R.id.tv_content);
        mTvName = (TextView) head.findViewById(R.id.scenic_spot_detail_name);
        mTvSayDetail = (TextView) head.findViewById(R.id.tv_say_detail);
        ListView listView = mList.getRefreshableView();
        // The header is added as non-selectable with no data, before setAdapter, which older
        // Android versions require for header views.
        listView.addHeaderView(head, null, false);
        listView.setDivider(null);
        // Pull-from-end only, so paging is the sole refresh action. updateSuccess switches it off
        // once the last page arrives.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ProcessTools.setRefreshParams(mList);
        mList.setAdapter(mMyAdapter);
        mBannerView.setIsAutoScroll(true);
        mBannerView.setIsNeedIndicator(false);
    }

    @Override
    protected void initTopbar() {
        mHeadView.initStyle(BaseHeadView.HeadStyle.CONCISE);
        // The notify marker in the title bar shows when the app reports new messages.
        mHeadView.openNotifyModel(mApp.haveNewMsg());
    }

    @Override
    protected void initBottombar() {
    }

    @Override
    public void onClick(View v) {
        Bundle b = null;
        switch (v.getId()) {
            // Request code 1 is matched in onActivityResult, where a 2100 result reloads the
            // marks.
            case R.id.btn_send_post:
                Intent sendPostIntent = new Intent(mContext, SendPostActivity.class);
                sendPostIntent.putExtra("_str", mJqAddress);
                sendPostIntent.putExtra("_int", mPostId);
                sendPostIntent.putExtra("_entrance", mCurEntrance);
                startActivityForResult(sendPostIntent, 1);
                break;
            case R.id.tv_say_detail:
                b = new Bundle();
                // The full description is passed to the detail screen under "_str".
                b.putString("_str", mSayDetail);
                startActivity(ScenicSpotSayDetail.class, b);
                break;
            case R.id.iv_go_to_sweep:
                Intent scannerIntent = new Intent(mContext, CaptureActivity.class);
                // Request code 2102 is matched in onActivityResult against the scan result.
                startActivityForResult(scannerIntent, 2102);
                break;
            default:
                break;
        }

    }

    @Override
    public void updateSuccess(String taskid, Message msg, Object entity) {
        // Only replies other than the detail reply are passed to super. The detail reply is
        // handled here alone.
        if (!taskid.equals(getDetailTask)) {
            super.updateSuccess(taskid, msg, entity);
        }
        if (taskid.equals(getDetailTask)) {
            if (mCurEntrance == 2194) {
                GetJqDetailResponseBean response = (GetJqDetailResponseBean) entity;
                // The page fills only on code "200"; any other code leaves it empty.
                if (response.getCode().equals("200")) {
                    mJqBean = response.getData();
                    // The order matters. setData sets mVoiceUrl, which initMediaPlay reads.
                    // initMediaPlay creates mPlayer, which initPlayUi's listeners use. The marks
                    // request reads the bean stored just above.
                    setData();
                    initMediaPlay();
                    initPlayUi();
                    getImprintingById(false);
                }
            } else {
                GetJdDetailResponseBean response = (GetJdDetailResponseBean) entity;
                if (response.getCode().equals("200")) {
                    mScenicSpotsBean = response.getData();
                    setData();
                    initMediaPlay();
                    initPlayUi();
                    getImprintingById(false);
                }
            }
        } else if (taskid.equals(getJdImprintingTask)) {
            JdImprintingListResponseBean response = (JdImprintingListResponseBean) entity;
            // The pull animation ends whatever the reply code is, so the list can be pulled again.
            mList.onRefreshComplete();
            if (response.getCode().equals("200")) {
                List<JdImprintingListResponseBean.JdImprintingBean> datas = response.getData();
                // A page shorter than the page size is taken as the last one: 3 rows switch paging
                // off. A last page with exactly 4 rows allows one more pull, and the empty or
                // non-200 reply that follows then switches paging off.
                if (datas.size() < 4) {
                    mList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                mDatas.addAll(datas);
                mMyAdapter.updateListView();
            } else {
                // A non-200 marks reply also ends paging.
                if (mList.getMode() != PullToRefreshBase.Mode.DISABLED) {
                    mList.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        }

    }

    @Override
    public void updateHttpFail(String taskid) {
        super.updateHttpFail(taskid);
        // A failed marks page ends the refresh, so the list can be pulled again, and a pull-up
        // asks for the same page next time.
        if (taskid.equals(getJdImprintingTask)) {
            mList.onRefreshComplete();
            // The guard keeps the page from dropping below 1.
            if (mCurPager > 1) {
                mCurPager--;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2102: 扫描二维码返回, 2100: 发表留言成功返回
        if (requestCode == 2102 && resultCode == RESULT_OK && data != null) {
            // Any non-null scan result switches the page to the voice view. The scanned text
            // itself is not checked.
            String qr = data.getStringExtra("result");
            if (qr != null) {
                ValuationUtils.hideLayout(mSweepQrCodeLayout);
                ValuationUtils.showLayout(mVoiceSayLayout);
                ValuationUtils.showLayout(mBtnSendPost);
            }
        } else if (requestCode == 1 && resultCode == 2100) {
            // After a new post the list restarts from page 1 with a loading dialog, instead of
            // appending to the old pages, and can page on again.
            mDatas.clear();
            mCurPager = 1;
            mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            getImprintingById(true);
        }
    }

    /**
     * 初始化播放组件 Ui
     */
    private void initPlayUi() {
        // The listener on this box drives playback. Unchecking it from code, as the completion and
        // error paths do, runs the same listener.
        mPlayCb = (CheckBox) findViewById(R.id.cb_play);
        mPlayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // With no voice, the box is unchecked at once. That re-enters the listener
                    // with false, but mVoiceIsPlay is still false, so nothing else happens.
                    if (isNoVoice) {
                        showToast(getString(R.string.str_no_voice));
                        mPlayCb.setChecked(false);
                    } else {
                        mPlayer.play();
                        // play is tried first. If the player reports it is not prepared, the box
                        // is unchecked and playback is not marked as started.
                        if (!mPlayer.getPrepareStatus()) {
                            mPlayCb.setChecked(false);
                        } else {
                            if (!isClickPlay) {
                                ValuationUtils.hideLayout(mVoiceInitLayout);
                                ValuationUtils.showLayout(mVoicePalyInfoLayout);
                                mVoiceCurTime.setText(DateUtil.formatDate(new Date(mPlayer.getCurPlayPosition()), "mm:ss"));
                                mVoiceTotalTime.setText(DateUtil.formatDate(new Date(mPlayer.getPlayLength()), "mm:ss"));
                                // The bar's max is the length in milliseconds, the same unit
                                // getCurPlayPosition returns, so the poll can set progress
                                // directly.
                                mPlayVoiceProgress.setMax(mPlayer.getPlayLength());
                                isClickPlay = true;
                            }
                            // Starts the once-a-second position poll. It stops when the box is
                            // unchecked, in onPause (onResume starts it again) and in onDestroy.
                            mHandler.sendEmptyMessage(GET_PLAY_POSITION);
                            mVoiceIsPlay = true;
                            // A media volume of 0 only adds a toast; playback still starts.
                            if (SystemUtil.getMobileMediaVolume(mContext) == 0) {
                                showToast(getString(R.string.str_current_volume_too_small));
                            }
                        }
                    }
                } else if (mVoiceIsPlay) {
                    mPlayer.pause();
                    mVoiceIsPlay = false;
                    mHandler.removeMessages(GET_PLAY_POSITION);
                }
            }
        });

        mPlayVoiceProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a drag by the user seeks; the poll's own progress updates do not.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                    if (mPlayer.isPlaying()) {
                        mPlayer.play();
                    }
                }
            }
        });
    }

    private final int GET_PLAY_POSITION = 1;
    /**
     * A Handler made with the default constructor while the activity is built, so ticks run on the
     * main thread. Each tick updates the time text and the bar, then reposts itself 1000 ms later
     * until removeMessages breaks the chain.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_PLAY_POSITION:
                    // mPlayer must be non-null here. The poll is only started after initMediaPlay,
                    // and onDestroy removes it before releasing the player.
                    int curPlayPosition = mPlayer.getCurPlayPosition();
                    mVoiceCurTime.setText(DateUtil.formatDate(new Date(curPlayPosition), "mm:ss"));
                    mPlayVoiceProgress.setProgress(curPlayPosition);
                    sendEmptyMessageDelayed(GET_PLAY_POSITION, 1000);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poll is removed before the player is released and nulled, so a pending tick cannot
        // read a null player.
        mHandler.removeMessages(GET_PLAY_POSITION);
        // The download references are dropped only once the task reports it has finished.
        if (mDownLoadtask != null && mDownloadManger != null && mDownLoadtask.getState() == DownloadTask.STATE_FINISH) {
            mDownLoadtask = null;
            mDownloadManger = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mBannerView != null && mBannerView.getIsScroll()) {
            mBannerView.stopScroll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing leaves mVoiceIsPlay set, which is how onResume knows to restart playback and the
        // poll.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        mHandler.removeMessages(GET_PLAY_POSITION);
        if (mBannerView != null && mBannerView.getIsScroll()) {
            mBannerView.stopScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback and the poll restart only if the user had audio playing before the pause.
        if (mPlayer != null && mVoiceIsPlay) {
            mPlayer.play();
            mHandler.sendEmptyMessage(GET_PLAY_POSITION);
        }
        if (mBannerView != null && mBannerView.getIsScroll()) {
            mBannerView.startScroll();
        }
    }

    /**
     * Binds one visitor mark per row from mDatas, covering the avatar, name, relative time, text
     * with an expand toggle, and a photo grid.
     */
    public class MyAdapter extends BaseAdapter<JdImprintingListResponseBean.JdImprintingBean> {

        public MyAdapter(Context context,
                         List<JdImprintingListResponseBean.JdImprintingBean> data) {
            super(context, data, R.layout.item_scenic_spot_detail_post);
        }

        @Override
        public void convert(ViewHolder mHolder,
                            final JdImprintingListResponseBean.JdImprintingBean t, int position, View convertView) {

            TextView nick = (TextView) mHolder.getIdByView(R.id.tv_nick);
            RoundImageView head = (RoundImageView) mHolder.getIdByView(R.id.item_headPic);
            TextView timeDescript = (TextView) mHolder.getIdByView(R.id.tv_time_des);
            final TextView saysay = (TextView) mHolder.getIdByView(R.id.item_saysay_content);
            final TextView expand = (TextView) mHolder.getIdByView(R.id.tv_expand);
            SupportScrollConflictGridView photoSet = (SupportScrollConflictGridView) mHolder.getIdByView(R.id.item_photo_set);
            ValuationUtils.displayUserHead(ScenicSpotDetailActivity.this.mContext, t.getHeader(), head);
            nick.setText(t.getName());
            // The add time is parsed to a long. A value of 0 skips setting the relative time text.
            long createTimeMills = ValuationUtils.parseLong(t.getAddtime());
            if (createTimeMills != 0) {
                timeDescript.setText(DateUtil.getDescriptionTimeFromTimestamp(createTimeMills));
            }
            final String markwords = t.getMarkwords();
            // Marks longer than 80 characters are cut short with a toggle, so a 100-character mark
            // shows its first 81 characters followed by "...".
            if (markwords.length() > 80) {
                final String markC = markwords.substring(0, 81) + "...";
                saysay.setText(markC);
                expand.setVisibility(View.VISIBLE);
                expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle reads its state from its own label. The expand label switches
                        // to the full text, and any other label switches back to the shortened
                        // text.
                        if (expand.getText().toString().equals(getString(R.string.str_expand))) {
                            expand.setText(getString(R.string.str_pack_up));
                            saysay.setText(markwords);
                            saysay.requestLayout();
                        } else {
                            expand.setText(getString(R.string.str_expand));
                            saysay.setText(markC);
                            saysay.requestLayout();
                        }
                    }
                });
            } else {
                // Short marks hide the toggle and show the whole text.
                expand.setVisibility(View.GONE);
                saysay.setText(markwords);
            }

            // Mark photos come as an empty string when there are none, or otherwise as a list of
            // URLs shown through a PhotoListAdapter in the grid.
            Object photos = t.getMarkcontent();
            if (!"".equals(photos.toString())) {

                ValuationUtils.showLayout(photoSet);
                List<String> urls = (List<String>) photos;
                PhotoListAdapter adapter = new PhotoListAdapter(ScenicSpotDetailActivity.this.mContext, urls);
                photoSet.setAdapter(adapter);
                adapter.setOnItemClickCallback(new PhotoListAdapter.OnItemClickCallback() {

                    @Override
                    public void onItemClick(View tag) {
                        // The click reads the PicBrowseBean stored on the clicked view under the
                        // tag_urls key and opens the photo browser with it.
                        PicBrowseBean bean = (PicBrowseBean) tag.getTag(R.string.tag_urls);
                        Bundle b = new Bundle();
                        b.putSerializable("bean", bean);
                        Intent in = new Intent(mCon, PhotoBrowseActivity.class);
                        in.putExtras(b);
                        mCon.startActivity(in);
                    }
                });
            } else {
                ValuationUtils.hideLayout(photoSet);
            }
        }
    }
}
