/*
 * Runs a live-lesson room screen: it plays an RTMP stream, shows a chat list, a viewer count and
 * ad media, and changes what is on screen as the lesson starts, pauses, resumes and ends. Start-up
 * reads the lesson from the intent and lays out the views. For some lesson types it then requests
 * live info, whose result supplies two socket URLs, the heartbeat interval and the ad list; it
 * then opens both sockets and asks for the channel status. Each socket authenticates when it
 * connects, and its replies are posted as events to the two onEventMainThread handlers, where a
 * command string picks the UI change. Heartbeats start only after an Auth reply, and onDestroy
 * clears the handler queue, both sockets and both players.
 */
package com.talsatix.liveclass.activity

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talsatix.liveclass.F
import com.talsatix.liveclass.R
import com.talsatix.liveclass.adapter.SpeakAdapter
import com.talsatix.liveclass.constants.API
import com.talsatix.liveclass.model.Ad
import com.talsatix.liveclass.model.AuthMsg
import com.talsatix.liveclass.model.CurrentMsg
import com.talsatix.liveclass.model.HeartbeatMsg
import com.talsatix.liveclass.model.Lesson
import com.talsatix.liveclass.model.LiveInfo
import com.talsatix.liveclass.model.MParam
import com.talsatix.liveclass.model.Speak
import com.talsatix.liveclass.model.SpeakMsg
import com.talsatix.liveclass.model.WsChatRespEvent
import com.talsatix.liveclass.model.WsWbRespEvent
import com.talsatix.liveclass.result.ResultConnectionCount
import com.talsatix.liveclass.result.ResultCurrentInfo
import com.talsatix.liveclass.result.ResultLiveChannelStatus
import com.talsatix.liveclass.result.ResultLiveInfo
import com.talsatix.liveclass.result.ResultSpeak
import com.talsatix.liveclass.result.ResultSpeakBanned
import com.talsatix.liveclass.result.ResultSwitch
import com.talsatix.liveclass.result.ResultWebSocket
import com.talsatix.liveclass.util.IReceiveMessage
import com.talsatix.liveclass.util.WsChatManager
import com.talsatix.liveclass.util.WsWbManager
import com.neusmart.commonKotlin.dialog.OnNewClickListener
import com.neusmart.commonKotlin.util.L
import com.neusmart.commonKotlin.view.MyToast
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import de.greenrobot.event.EventBus

/**
 * Implements ITXLivePlayListener so the live player's events reach onPlayEvent; the click listener
 * serves the back, full-screen and send buttons wired in setListener.
 */
class LiveRoomActivity : DataLoadActivity(), View.OnClickListener, ITXLivePlayListener {


    private lateinit var mTvLiveChannelStatus: TextView
    private lateinit var mSpeakAdapter: SpeakAdapter
    private lateinit var mRlPreview: View
    private lateinit var mRlPreviewFs: View
    private lateinit var mTvTitle: TextView
    private lateinit var lookCount: TextView
    private lateinit var mImgSwitch: ImageView
    private lateinit var liveBtnFullScreen: ImageView
    /**
     * Holds the latest speaking ban from the "Current" or "SpeakBanned" replies; while true, the
     * ban icon shows and the comment box and send button are disabled.
     */
    private var isBanned = false
    private lateinit var mTXCloudVideoView: TXCloudVideoView
    private lateinit var mTXAdCloudVideoView: TXCloudVideoView
    private lateinit var mBtnSpeakBanned: ImageView
    private lateinit var mEtComment: EditText
    private lateinit var mBtnSendMsg: TextView
    private lateinit var mRvChat: RecyclerView
    /**
     * Loops ad videos in the ad view; it starts only for an ad whose mediaType is not 0, and
     * Resume, TeacherStart and onDestroy stop it.
     */
    private lateinit var mVodPlayer: TXVodPlayer
    /**
     * Plays the lesson stream from mLiveInfo's rtmpPlayUrl; mRlPreviewFs is shown while it plays,
     * and onResume checks that view before resuming it.
     */
    private lateinit var mLivePlayer: TXLivePlayer
    private var mLesson: Lesson? = null
    /**
     * Backing list shared with mSpeakAdapter; every append is followed by notifyDataSetChanged and
     * a scroll to the last item.
     */
    private val mSpeakList = ArrayList<Speak>()
    /**
     * Ads keyed by their position field from the live info: 0 is shown in the READY status, 1
     * whenever a break is shown and 2 on TeacherFinish or Offline. A later ad with the same
     * position replaces the earlier one.
     */
    private val mAdsMap = LinkedHashMap<Int, Ad>()
    private var mLiveInfo: LiveInfo? = null
    /**
     * Starting socket URLs, replaced by wbSocket and chatSocket from the live info when those are
     * not empty.
     */
    private var mWbSocketUrl = F.wbSocketUrl
    private var mChatSocketUrl = F.chatSocketUrl
    /**
     * Created on the thread that builds the activity; it carries both heartbeat runnables and is
     * cleared in onDestroy.
     */
    private val mHandler = Handler()
    /**
     * Heartbeat period in milliseconds: 30000 until the live info gives a non-zero
     * heartbeatSeconds, e.g. 15 becomes 15000. Each repost reads it again, so a change applies
     * from the next heartbeat.
     */
    private var HEART_BEAT_RATE: Long = 30 * 1000
    private lateinit var mLpFullScreen: RelativeLayout.LayoutParams
    private lateinit var mLpNormal: RelativeLayout.LayoutParams
    /**
     * The full-screen button flips it to choose between mLpFullScreen and mLpNormal for
     * mRlPreviewFs.
     */
    private var mIsFullScreen = false

    /**
     * Sends a heartbeat on the board socket and reposts itself. Once first posted after the board
     * Auth reply, it repeats every HEART_BEAT_RATE until onDestroy clears the handler queue.
     */
    private val mWbHeartBeatRunnable = object : Runnable {
        override fun run() {
            WsWbManager.getInstance().sendMessage(HeartbeatMsg().msg)
            mHandler.postDelayed(this, HEART_BEAT_RATE)
        }
    }

    /**
     * Same loop for the chat socket, started by the chat Auth reply.
     */
    private val mChatHeartBeatRunnable = object : Runnable {
        override fun run() {
            WsChatManager.getInstance().sendMessage(HeartbeatMsg().msg)
            mHandler.postDelayed(this, HEART_BEAT_RATE)
        }
    }

    override fun getLayoutResID() = R.layout.activity_live_room

    /**
     * Order matters: loadExtraData must run first, because initView sets the title from mLesson
     * and the lessonType check reads it. With no lesson, or a type other than 1, 4 or 5, no
     * request is made here and the room keeps the waiting state that initView sets.
     */
    override fun init() {
        loadExtraData()
        initView()
        setListener()
        when (mLesson?.lessonType) {
            1, 4, 5 -> {
                loadData(API.COURSE_LESSON_LIVE, true)
            }
        }


    }


    private fun loadExtraData() {
        // With no extras or no "lesson" entry, mLesson stays null and init makes no request.
        intent.extras?.let {
            mLesson = it.getParcelable("lesson")
        }
    }

    private fun initView() {
        //初始化播放器

        try {
            // Build.VERSION.SDK is the API level as a string; the empty catch means any failure
            // while parsing or setting the flag leaves the window as it was.
            if (Build.VERSION.SDK.toInt() >= Build.VERSION_CODES.HONEYCOMB) {
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            }
        } catch (e: Exception) {

        }

        mTvTitle = findViewById(R.id.live_room_tv_title)
        mTvTitle.isSelected = true
        lookCount = findViewById(R.id.tv_look_count)
        mImgSwitch = findViewById(R.id.live_room_img_switch)
        mRlPreviewFs = findViewById(R.id.live_room_rl_preview_fs)
        mRlPreview = findViewById(R.id.live_room_rl_preview)
        // The small preview size scales from F.mDisplayHeight by fixed ratios, and the height is
        // derived from the width. For F.mDisplayHeight 2668: width = 2668/1334*399 = 798 and
        // height = 798/399*311 = 622.
        val width = (F.mDisplayHeight.toDouble() / 1334 * 399).toInt()
        val height = (width.toDouble() / 399 * 311).toInt()
        // The normal layout pins the stream box to the top right corner.
        mLpNormal = RelativeLayout.LayoutParams(width, height).apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
        mRlPreviewFs.layoutParams = mLpNormal
        // The full-screen width uses the same scaling with 935, so F.mDisplayHeight 2668 gives
        // 1870. The height is F.mDisplayWidth minus the y70 dimension, and the box pins to the
        // bottom left.
        val twidth = (F.mDisplayHeight.toDouble() / 1334 * 935).toInt()
        val theight = F.mDisplayWidth - resources.getDimensionPixelSize(R.dimen.y70)
        mLpFullScreen = RelativeLayout.LayoutParams(twidth, theight).apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        // mRlPreview gets LinearLayout params while mRlPreviewFs gets RelativeLayout params with
        // rules; both start at the same width and height.
        mRlPreview.layoutParams = LinearLayout.LayoutParams(width, height)
        mTvLiveChannelStatus = findViewById(R.id.live_room_tv_live_channel_status)
        mTXCloudVideoView = findViewById<TXCloudVideoView>(R.id.live_room_video_view)
        // The live player draws into the main video view and reports to this activity's
        // onPlayEvent and onNetStatus.
        mLivePlayer = TXLivePlayer(this)
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
        mLivePlayer.setPlayerView(mTXCloudVideoView)
        mLivePlayer.setPlayListener(this)

        mTXAdCloudVideoView = findViewById<TXCloudVideoView>(R.id.live_room_ad_video_view)
        mVodPlayer = TXVodPlayer(this)
        mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
        mVodPlayer.setPlayerView(mTXAdCloudVideoView)
        // Looping keeps an ad video repeating until a state change or onDestroy stops it.
        mVodPlayer.setLoop(true)

        mBtnSpeakBanned = findViewById(R.id.live_room_btn_speak_banned)
        mEtComment = findViewById(R.id.live_room_et_comment)
        mBtnSendMsg = findViewById(R.id.live_room_btn_send_msg)
        mRvChat = findViewById<RecyclerView>(R.id.live_room_rv_chat)
        mRvChat.layoutManager = LinearLayoutManager(this)
        // The adapter holds mSpeakList itself, so chat rows appear by appending to that list and
        // notifying.
        mSpeakAdapter = SpeakAdapter(this@LiveRoomActivity, mSpeakList)
        mRvChat.adapter = mSpeakAdapter
        mLesson?.run {
            mTvTitle.text = this.lessonName
        }
        // The starting state is the same as the READY branch of disposeResult: waiting text, the
        // first header background and the wait icon above the text.
        mTvLiveChannelStatus.text = "请稍等\n老师还未进教室"
        mRlPreview.setBackgroundResource(R.mipmap.bg_live_header_1)
        var drawable = resources.getDrawable(R.mipmap.icon_live_wait)
        // setCompoundDrawables uses the drawable's bounds as given, so the bounds must be set
        // first or the icon draws with no size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        mTvLiveChannelStatus.setCompoundDrawables(null, drawable, null, null)
        liveBtnFullScreen = findViewById(R.id.live_room_btn_full_screen)
    }

    private fun setListener() {
        // Only these three views get this activity as click listener; the ban icon has none.
        arrayOf(R.id.btn_back, R.id.live_room_btn_full_screen, R.id.live_room_btn_send_msg).forEach {
            findViewById<View>(it).setOnClickListener(this)
        }
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.btn_back -> showQuitDialog()
            R.id.live_room_btn_full_screen -> {
                // Each tap flips the flag and swaps in one of the two params objects built once in
                // initView.
                mIsFullScreen = !mIsFullScreen
                mRlPreviewFs.layoutParams = if (mIsFullScreen) {
                    mLpFullScreen
                } else {
                    mLpNormal
                }

                // Shows the enlarge image while the box is small and the shrink image while it is
                // full screen.
                val drawable = resources.getDrawable(if (!mIsFullScreen) R.mipmap.img_live_room_btn_full_screen else R.mipmap.icon_live_full_small)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                liveBtnFullScreen.setImageDrawable(drawable)
            }
            R.id.live_room_btn_send_msg -> sendSpeakMsg()
            else -> {
            }
        }
    }

    /**
     * The back key goes through the same confirmation as the back button instead of closing at
     * once.
     */
    override fun onBackPressed() {
        showQuitDialog()
    }

    private fun showQuitDialog() {
        // The left button closes the dialog with no action; only the right button finishes the
        // activity.
        showNewAlertDialog("您确认退出直播吗？", "取消", "确定", object : OnNewClickListener {
            override fun onLeftClick() {
            }

            override fun onRightClick() {
                finish()
            }
        })
    }

    private fun sendSpeakMsg() {
        // TextUtils.isEmpty rejects only empty text, so a string of spaces is still sent. The text
        // goes out over the chat socket only; in this code a chat row appears only when a "Speak"
        // reply arrives.
        val s = mEtComment.text.toString()
        if (TextUtils.isEmpty(s)) {
            showToast("请输入评论")
            return
        } else {
            WsChatManager.getInstance().sendMessage(SpeakMsg().getMsg(s))
            // The box is cleared right after sendMessage, whatever that call's outcome.
            mEtComment.setText("")
        }
    }

    /**
     * Called from the COURSE_LESSON_LIVE result after the URLs and heartbeat rate are set from the
     * live info. Both sockets send the same AuthMsg built from mLesson as soon as they connect.
     */
    private fun initWebSocket() {
        WsWbManager.getInstance().init(mWbSocketUrl, object : IReceiveMessage {
            override fun onConnectSuccess() {
                WsWbManager.getInstance().sendMessage(AuthMsg(mLesson!!).getMsg())
            }

            // Empty or null frames are dropped; others are wrapped and posted on EventBus, so
            // parsing and UI changes happen in onEventMainThread(WsWbRespEvent).
            override fun onMessage(text: String?) {
                L.d("onMessage:$text")
                if (TextUtils.isEmpty(text)) {
                    return
                }
                EventBus.getDefault().post(WsWbRespEvent(text!!))
            }

            // Failures and closes only reach L.d; nothing here reconnects or changes the UI.
            override fun onConnectFailed() {
                L.d("onConnectFailed")

            }

            override fun onClose() {
                L.d("onClose")

            }
        })

        // The chat socket works like the board socket, but its frames become WsChatRespEvent and
        // go to the second onEventMainThread.
        WsChatManager.getInstance().init(mChatSocketUrl, object : IReceiveMessage {
            override fun onConnectSuccess() {
                WsChatManager.getInstance().sendMessage(AuthMsg(mLesson!!).getMsg())
            }

            override fun onMessage(text: String?) {
                L.d("onMessage:$text")
                if (TextUtils.isEmpty(text)) {
                    return
                }
                EventBus.getDefault().post(WsChatRespEvent(text!!))
            }

            override fun onConnectFailed() {
                L.d("onConnectFailed")
            }

            override fun onClose() {
                L.d("onClose")
            }
        })
    }

    /**
     * Registered here and unregistered in onDestroy; greenrobot EventBus delivers events to
     * methods named onEventMainThread on the main thread, so these handlers can touch views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册EventBus
        EventBus.getDefault().register(this)
    }

    /**
     * Each board frame is parsed first as ResultWebSocket to read the success flag and command,
     * then parsed again as the result type for that command where one is needed. A failed frame
     * only shows its friendlyMessage; commands not listed are ignored.
     */
    fun onEventMainThread(event: WsWbRespEvent) {
        val response = fromJson(event.response, ResultWebSocket::class.java)
        if (!response.isSuccess) {
            showToast(response.friendlyMessage)
        } else {
            when (response.command) {
                "Pause" -> {
                    // Pause stops the stream, hides its box and shows the break state, then shows
                    // ad position 1: as an image in mImgSwitch when mediaType is 0, otherwise as a
                    // looping video.
                    mLivePlayer.stopPlay(true)
                    mRlPreviewFs.visibility = View.INVISIBLE
                    mTvLiveChannelStatus.text = "课间休息中"
                    mRlPreview.setBackgroundResource(R.mipmap.bg_live_header_1)
                    var drawable1 = resources.getDrawable(R.mipmap.icon_live_xiuxi)
                    drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                    mTvLiveChannelStatus.setCompoundDrawables(null, drawable1, null, null)
                    mAdsMap[1]?.run {
                        if (mediaType == 0) {
                            displayImg(mImgSwitch, mediaUrl)
                        } else {
                            mVodPlayer.startPlay(mediaUrl)
                            mTXAdCloudVideoView.visibility = View.VISIBLE
                        }
                    }
                }
                "Resume" -> {
                    // Resume restarts the stream from mLiveInfo, shows the live state, puts back
                    // the last slide image saved by Switch or Current, and stops any ad video.
                    mLivePlayer.startPlay(mLiveInfo?.rtmpPlayUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP)
                    mRlPreviewFs.visibility = View.VISIBLE
                    mTvLiveChannelStatus.text = "直播进行中"
                    mRlPreview.setBackgroundResource(R.mipmap.bg_live_header_2)
                    var drawable2 = resources.getDrawable(R.mipmap.icon_live_living)
                    drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                    mTvLiveChannelStatus.setCompoundDrawables(null, drawable2, null, null)
                    displayImg(mImgSwitch,mPreviousSwitchImg)
                    mTXAdCloudVideoView.visibility = View.INVISIBLE
                    mVodPlayer.stopPlay(true)
                }
                "TeacherStart" -> {
                    // TeacherStart does the same as Resume, except that it does not restore the
                    // slide image from mPreviousSwitchImg.
                    mLivePlayer.startPlay(mLiveInfo?.rtmpPlayUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP)
                    mRlPreviewFs.visibility = View.VISIBLE
                    mTvLiveChannelStatus.text = "直播进行中"
                    mRlPreview.setBackgroundResource(R.mipmap.bg_live_header_2)
                    var drawable2 = resources.getDrawable(R.mipmap.icon_live_living)
                    drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                    mTvLiveChannelStatus.setCompoundDrawables(null, drawable2, null, null)
                    displayImg(mImgSwitch,"")
                    mTXAdCloudVideoView.visibility = View.INVISIBLE
                    mVodPlayer.stopPlay(true)
                }
                "TeacherFinish", "Offline" -> {
                    mLivePlayer.stopPlay(true)
                    mRlPreviewFs.visibility = View.INVISIBLE
                    // Both commands share this branch and differ only in the status text; ad
                    // position 2 is shown after it.
                    mTvLiveChannelStatus.text = if (response.command == "TeacherFinish") "课程已结束" else "老师已掉线"
                    mRlPreview.setBackgroundResource(R.mipmap.bg_live_header_1)
                    var drawable2 = resources.getDrawable(R.mipmap.icon_live_wait)
                    drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                    mTvLiveChannelStatus.setCompoundDrawables(null, drawable2, null, null)
                    mAdsMap[2]?.run {
                        if (mediaType == 0) {
                            displayImg(mImgSwitch, mediaUrl)
                        } else {
                            mVodPlayer.startPlay(mediaUrl)
                            mTXAdCloudVideoView.visibility = View.VISIBLE
                        }
                    }
                }
                "Switch" -> {
                    // Switch carries a new slide image, kept in mPreviousSwitchImg so Resume can
                    // show it again after a break ad has covered it.
                    val resultSwitch = fromJson(event.response, ResultSwitch::class.java)
                    if (resultSwitch.isSuccess) {
                        resultSwitch.data?.run {
                            displayImg(mImgSwitch, imgUrl)
                            mPreviousSwitchImg=imgUrl
                        }
                    } else {
                        return
                    }
                }
                "Current" -> {
                    // Current is requested right after the board Auth reply and restores the room
                    // on joining: the ban flag, the slide image and, when pausedSeconds is above
                    // 0, the break state with ad position 1. A ban adds a system chat row; no row
                    // is added when there is no ban.
                    val response = fromJson(event.response, ResultCurrentInfo::class.java)
                    if (response.isSuccess) {
                        response.data?.run {
                            isBanned = isSpeakBanned
                            mBtnSpeakBanned.setImageResource(if (isBanned) R.mipmap.ic_speak_banned else R.mipmap.ic_speak_unbanned)
                            if (isBanned) {
                                mSpeakList.add(Speak("开启", "系统消息", "", 0, -1, false))
                                mSpeakAdapter.notifyDataSetChanged()
                                mRvChat.scrollToPosition(mSpeakAdapter.itemCount - 1)
                            }
                            mEtComment.isEnabled = !isBanned
                            mBtnSendMsg.isEnabled = !isBanned
                            displayImg(mImgSwitch,  imgUrl)
                            mPreviousSwitchImg=imgUrl
                            // The slide image is shown before this check, so during a break an
                            // image ad at position 1 replaces it on screen while
                            // mPreviousSwitchImg still holds it.
                            if (pausedSeconds > 0) {
                                mLivePlayer.stopPlay(true)
                                mTvLiveChannelStatus.text = "课间休息中"
                                mRlPreview.setBackgroundResource(R.mipmap.bg_live_header_1)
                                var drawable1 = resources.getDrawable(R.mipmap.icon_live_xiuxi)
                                drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                                mTvLiveChannelStatus.setCompoundDrawables(null, drawable1, null, null)
                                mRlPreviewFs.visibility = View.INVISIBLE
                                mAdsMap[1]?.run {
                                    if (mediaType == 0) {
                                        displayImg(mImgSwitch, mediaUrl)
                                    } else {
                                        mVodPlayer.startPlay(mediaUrl)
                                        mTXAdCloudVideoView.visibility = View.VISIBLE
                                    }
                                }
                            }
                        }
                    } else {
                    }
                }
                "Auth" -> {
                    // The Auth reply shows the connection count when data is present, then starts
                    // the heartbeat loop and asks for the Current state, whether or not the reply
                    // succeeded.
                    val response = fromJson(event.response, ResultConnectionCount::class.java)
                    if (!response.isSuccess) {
                    } else {
                        if (response.data != null) {
                            lookCount.text = " " + response.data!!.connectionCount
                        } else {
                        }
                    }
                    mHandler.postDelayed(mWbHeartBeatRunnable, HEART_BEAT_RATE)
                    WsWbManager.getInstance().sendMessage(CurrentMsg().msg)
                }
                "Heartbeat" -> {
                    // Heartbeat replies carry an updated connection count, shown with a leading
                    // space as in the Auth case.
                    val response = fromJson(event.response, ResultConnectionCount::class.java)
                    if (response.isSuccess) {
                        response.data?.run {
                            lookCount.text = " " + connectionCount
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Last slide image from Switch or Current; it starts as an empty string.
     */
    private var mPreviousSwitchImg = ""


    /**
     * Glide ties the load to the view's context and fits the image into the view with no
     * animation.
     */
    private fun displayImg(imageView: ImageView, imgUrl: String) {
        Glide.with(imageView.context).load(imgUrl)
                .apply(RequestOptions().dontAnimate().fitCenter())
                .into(imageView)
    }

    /**
     * Chat frames use the same two-step parse as board frames; a failed frame shows its
     * friendlyMessage.
     */
    fun onEventMainThread(event: WsChatRespEvent) {
        val resultWebSocket = fromJson(event.response, ResultWebSocket::class.java)
        if (!resultWebSocket.isSuccess) {
            showToast(resultWebSocket.friendlyMessage)
        } else {
            when (resultWebSocket.command) {
                "Speak" -> {
                    // A Speak reply carries one chat entry, which is appended and scrolled into
                    // view; a reply without data adds nothing.
                    val response = fromJson(event.response, ResultSpeak::class.java)
                    response.data?.run {
                        mSpeakList.add(this)
                        mSpeakAdapter.notifyDataSetChanged()
                        mRvChat.scrollToPosition(mSpeakAdapter.itemCount - 1)
                    }
                }
                "Auth" -> {
                    val response = fromJson(event.response, ResultConnectionCount::class.java)
                    if (!response.isSuccess) {
                    } else {
                        if (response.data != null) {
                            lookCount.text = " " + response.data!!.connectionCount
                        } else {
                        }

                    }
                    // Only the chat heartbeat starts here; unlike the board Auth reply, no Current
                    // request follows.
                    mHandler.postDelayed(mChatHeartBeatRunnable, HEART_BEAT_RATE)
                }
                "SpeakBanned" -> {
                    val response = fromJson(event.response, ResultSpeakBanned::class.java)
                    // A reply without data leaves the ban state unchanged. Otherwise the system
                    // row's text and the input controls follow the new isBanned.
                    response.data?:return
                    isBanned = response.data!!.isBanned
                    mBtnSpeakBanned.setImageResource(if (isBanned) R.mipmap.ic_speak_banned else R.mipmap.ic_speak_unbanned)
                    val msg = Speak(if (isBanned) "开启" else "关闭", "系统消息", "", 0, -1, false)
                    mSpeakList.add(msg)
                    mSpeakAdapter.notifyDataSetChanged()
                    mRvChat.scrollToPosition(mSpeakAdapter.itemCount - 1)
                    mEtComment.isEnabled = !isBanned
                    mBtnSendMsg.isEnabled = !isBanned
                }
                "Heartbeat" -> {
                    val response = fromJson(event.response, ResultConnectionCount::class.java)
                    if (response.isSuccess) {
                        response.data?.run {
                            lookCount.text = " " + connectionCount
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Both players pause whatever their state; onResume resumes each one only if its view is
     * visible.
     */
    override fun onPause() {
        super.onPause()
        mLivePlayer.pause()
        mVodPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        mLivePlayer.run {
            // The stream box is visible only in the live states, so a stream stopped for a break,
            // an end or before the start is not resumed.
            if (mRlPreviewFs.visibility == View.VISIBLE) {
                resume()
            }
        }
        if (mTXAdCloudVideoView.visibility == View.VISIBLE) {
            mVodPlayer.resume()
        }
    }

    /**
     * super.onDestroy runs first. Removing all handler callbacks ends both heartbeat loops before
     * the sockets close, and each player is stopped before its view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        WsWbManager.getInstance().close()
        WsChatManager.getInstance().close()
        mLivePlayer.stopPlay(true)
        mTXCloudVideoView.onDestroy()
        mVodPlayer.stopPlay(true)
        mTXAdCloudVideoView.onDestroy()
    }

    /**
     * Both requests this activity makes send the lessonId of the lesson from the intent.
     */
    override fun initParams(param: MParam) {

        when (param.api) {
            API.COURSE_LESSON_LIVE, API.LIVE_CHANNEL_STATUS -> {
                param.addParam("lessonId", mLesson!!.lessonId)
            }
            else -> {

            }
        }
    }

    /**
     * A null response shows an error toast and stops; otherwise the API value picks the parser.
     */
    override fun disposeResult(api: API, response: String?) {

        if (response == null) {
            MyToast.showImgAndTextToast(this, R.mipmap.img_tip_error, R.string.request_error)
            return
        }

        when (api) {
            API.COURSE_LESSON_LIVE -> {
                // For the live info the steps run in this order: URLs, heartbeat rate, sockets,
                // ads, then the status request. So the sockets open with the values from the
                // server, and the status result can find the ads it shows. On failure only
                // friendlyMessage is shown and nothing opens.
                val responseObject = fromJson(response, ResultLiveInfo::class.java)

                if (!responseObject.isSuccess) {
                    showToast(responseObject.friendlyMessage)
                } else {
                    responseObject.data?.run {
                        if (!TextUtils.isEmpty(wbSocket)) {
                            mWbSocketUrl = wbSocket
                        }

                        if (!TextUtils.isEmpty(chatSocket)) {
                            mChatSocketUrl = chatSocket
                        }

                        // Zero keeps the current rate; heartbeatSeconds 20, for example, gives
                        // 20000 ms.
                        if (heartbeatSeconds != 0) {
                            HEART_BEAT_RATE = this.heartbeatSeconds * 1000L
                        }

                        initWebSocket()

                        // Ads are stored by position; when two share a position, the later one is
                        // kept.
                        this.adList.forEach {
                            mAdsMap[it.position] = it
                        }

                        loadData(API.LIVE_CHANNEL_STATUS, true)
                    }
                    // Stored for the later startPlay calls that read rtmpPlayUrl.
                    mLiveInfo = responseObject.data
                }
            }
            API.LIVE_CHANNEL_STATUS -> {
                val responseObject = fromJson(response, ResultLiveChannelStatus::class.java)
                if (!responseObject.isSuccess) {
                } else {
                    responseObject.data?.run {
                        // streamStatus sets the room's first real state; an unknown status or a
                        // failed reply keeps the waiting state from initView.
                        when (streamStatus) {
                            "READY" -> {
                                mTvLiveChannelStatus.text = "请稍等\n老师还未进教室"
                                mRlPreview.setBackgroundResource(R.mipmap.bg_live_header_1)
                                var drawable1 = resources.getDrawable(R.mipmap.icon_live_wait)
                                drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                                mTvLiveChannelStatus.setCompoundDrawables(null, drawable1, null, null)
                                mRlPreviewFs.visibility = View.INVISIBLE
                                // Ad position 0 is shown only in this READY state.
                                mAdsMap[0]?.run {
                                    if (mediaType == 0) {
                                        displayImg(mImgSwitch,mediaUrl)
                                    } else {
                                        mVodPlayer.startPlay(mediaUrl)
                                        mTXAdCloudVideoView.visibility = View.VISIBLE
                                    }
                                }
                            }
                            "ONGOING" -> {
                                // ONGOING starts the stream but shows no ad and leaves the ad
                                // player as it is.
                                mLivePlayer.startPlay(mLiveInfo?.rtmpPlayUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP)
                                mRlPreviewFs.visibility = View.VISIBLE
                                mTvLiveChannelStatus.text = "直播进行中"
                                mRlPreview.setBackgroundResource(R.mipmap.bg_live_header_2)
                                var drawable2 = resources.getDrawable(R.mipmap.icon_live_living)
                                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                                mTvLiveChannelStatus.setCompoundDrawables(null, drawable2, null, null)
                            }
                            "PAUSED" -> {
                                // PAUSED shows the same break state as the Pause command,
                                // including ad position 1, but makes no call on the live player.
                                mTvLiveChannelStatus.text = "课间休息中"
                                mRlPreview.setBackgroundResource(R.mipmap.bg_live_header_1)
                                var drawable1 = resources.getDrawable(R.mipmap.icon_live_xiuxi)
                                drawable1.setBounds(0, 0, drawable1.minimumWidth, drawable1.minimumHeight)
                                mTvLiveChannelStatus.setCompoundDrawables(null, drawable1, null, null)
                                mRlPreviewFs.visibility = View.INVISIBLE
                                mAdsMap[1]?.run {
                                    if (mediaType == 0) {
                                        displayImg(mImgSwitch,mediaUrl)
                                    } else {
                                        mVodPlayer.startPlay(mediaUrl)
                                        mTXAdCloudVideoView.visibility = View.VISIBLE
                                    }
                                }
                            }
                            else -> {

                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }


    /**
     * Only a network disconnect gives feedback, as a toast; all other player events are ignored.
     */
    override fun onPlayEvent(event: Int, bundle: Bundle?) {
        when (event) {
            TXLiveConstants.PLAY_ERR_NET_DISCONNECT -> showToast("网络断开，拉流失败")
            else -> {

            }
        }
    }

    override fun onNetStatus(status: Bundle?) {

    }
}
