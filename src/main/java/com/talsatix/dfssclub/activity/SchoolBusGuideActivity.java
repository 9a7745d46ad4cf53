/*
 * Runs a chat-style guide screen. On start it fetches a status record with a welcome prompt and
 * service phone, then a recommended FAQ list, and shows them together as the first bot message,
 * optionally reading the prompt aloud through speech synthesis. Further questions come from typing
 * or from press-and-hold voice dictation; both end in sendMsg, which shows the query and posts it
 * as a FAQ search whose items return as another bot message. Row buttons lead to video lessons
 * (after login and a server check) or to an article screen. initParams builds each request from
 * shared fields such as texts, learningStatus, subjectId and articleType, so these must be set
 * before the matching loadData call, and disposeResult parses each response by API.
 */
package com.talsatix.dfssclub.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.MemoryFile;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;


import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.ChatMsgForGuideAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.ChatMsgForGuide;
import com.talsatix.dfssclub.model.Faq;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.News;
import com.talsatix.dfssclub.model.VideoTeachingEvent;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetArticleList;
import com.talsatix.dfssclub.result.ResultGetGuideLearningStatus;
import com.talsatix.dfssclub.result.ResultGetGuideRecommendedFaqList;
import com.talsatix.dfssclub.util.AudioRecordPermission;
import com.talsatix.dfssclub.util.FucUtil;
import com.talsatix.dfssclub.util.JsonParser;
import com.talsatix.dfssclub.view.DropDownListView;
import com.talsatix.dfssclub.view.KeyboardListenerView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.msc.util.FileUtil;
import com.iflytek.cloud.msc.util.log.DebugLog;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.neusmart.common.dialog.OnNewClickListener;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校车引导
 */
public class SchoolBusGuideActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        KeyboardListenerView.KeyboardStateChangedListener, TextWatcher, DropDownListView.OnDropDownListener {

    /**
     * Backing list shared with chatMsgAdapter; every message is appended here and followed by
     * notifyDataSetChanged so the list view redraws.
     */
    private List<ChatMsgForGuide> chatMsgList;
    private ChatMsgForGuideAdapter chatMsgAdapter;

    private DropDownListView listView;
    private EditText etInput;
    private TextView btnSend;
    private View rlBottom;
    private View llReplyLayout;
    private KeyboardListenerView keyboardListenerView;
    private TextView tvTitle;
    private EditText showContacts;

    /**
     * Article category sent with GET_NEWS_LIST; it is set to 76 just before that request by the
     * type 2 guide button and is also passed to the article screen.
     */
    private int articleType;
    /**
     * subjectId and bindScenario travel as a pair: 1 and 2 for the first subject, 4 and 3 for the
     * fourth. subjectId is sent with VIDEO_TEACHING_CHECK and later handed to the video screen;
     * bindScenario goes to the settle screen when the check answers status 100000.
     */
    private int subjectId = 1;
    private int bindScenario = 2;


    /*
    语音听写
     */
    private static int flg = 0;
    //语音
    private ImageView iv_yuyin;
    /**
     * iv_jianpan and iv_yuyin swap visibility in onClick, so exactly one is shown; together they
     * switch between the hold-to-speak button and the text field.
     */
    private ImageView iv_jianpan;

    private RadioGroup mRadioGroup;

    private String[] mCloudVoicersEntries;//角色名字
    private String[] mCloudVoicersValue;//对应免费角色英文名
    /**
     * Dictation recognizer, created in initTake and destroyed in both onStop and onDestroy, so
     * onRestart must create it again before the next press.
     */
    private SpeechRecognizer mIat;
    private RecognizerDialog mIatDialog;
    /**
     * learningStatus, learningPrompt and servicePhone are filled from a successful
     * GET_GUIDE_LEARNING_STATUS response and stay null until then; learningStatus is sent with
     * both FAQ requests.
     */
    private String learningStatus;
    private String learningPrompt;
    private String servicePhone;
    //按住说话的布局
    private TextView chat_tv_speak;//按住说话
    /**
     * Shown when the recognizer reports the start of speech and hidden again on release, on error
     * or when the gesture is cancelled.
     */
    private ImageView iv_show_speek;//正在说话时的动画
    private EditText mResultText;
    private TextView languageText;
    private Toast mToast;
    private SharedPreferences mSharedPreferences;

    /**
     * Voice name passed to the cloud synthesizer each time setParam runs.
     */
    private String voicer = "xiaoyan";//发音人选择
    private String[] languageEntries;//语言名字
    private String[] languageValues;//对应语言英文名
    /**
     * Shared text slot: holds the latest dictation or typed text, and after sendMsg the
     * punctuation-stripped query that initParams sends as searchKey.
     */
    String texts = "";


    /**
     * Created lazily by writeToFile with a fixed capacity of 1,920,000 bytes and filled from
     * offset mTotalSize onward.
     */
    MemoryFile memFile;
    private SpeechSynthesizer mTts;//语音合成

    /**
     * Progress percentages reported by the synthesizer callbacks; they are only stored.
     */
    private int mPercentForBuffering = 0;
    private int mPercentForPlaying = 0;
    /**
     * Selects the cloud or local branch in setParam and is sent as the dictation engine type; this
     * class keeps it at "cloud".
     */
    private String mEngineType = "cloud";
    /**
     * Number of bytes already written to memFile, used as the offset of the next write; within
     * this class it only grows.
     */
    public volatile long mTotalSize = 0;
    /**
     * Audio chunks delivered by synthesizer event 21001, kept in arrival order until onCompleted
     * writes them out.
     */
    private Vector<byte[]> container = new Vector<>();

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private ImageView iv_cancel_speek;//取消了

    /**
     * Dictation language; zh_cn also sets an empty accent, while any other value sets only the
     * language.
     */
    private String language = "zh_cn";

    private int selectedNum = 0;

    /**
     * Chooses how onResult handles a piece: "json" goes through printResult and sends on the last
     * piece, "plain" is appended to buffer.
     */
    private String resultType = "json";

    /**
     * When true, the final result of a session schedules executeStream 100 ms later through han;
     * this class leaves it false.
     */
    private boolean cyclic = false;//音频流识别是否循环调用

    /**
     * Collects plain-format result pieces; cleared at the start of each recognition.
     */
    private StringBuffer buffer = new StringBuffer();


    /**
     * Setup order matters: views must exist before setListener attaches to them, and the status
     * request starts the chain that builds the first bot message.
     */
    @Override
    protected void init() {


        loadExtraData();

        initView();

        setListener();

        initTake();

        // 调用接口，获取引导页面状态和欢迎语句
        loadData(API.GET_GUIDE_LEARNING_STATUS, true);

    }

    /**
     * Reads no extras; it only returns early when the intent carries none.
     */
    private void loadExtraData() {
        if (getIntent().getExtras() == null) {
            return;
        }

    }

    /**
     * Binds views and starts in keyboard mode: the hold-to-speak button and the keyboard-mode icon
     * are hidden, and the send button stays invisible until afterTextChanged shows it.
     */
    private void initView() {

        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.chat_keyboard_listener_view);

        tvTitle = (TextView) findViewById(R.id.chat_tv_title);

        chatMsgList = new ArrayList<>();
        chatMsgAdapter = new ChatMsgForGuideAdapter(this, chatMsgList);
        listView = (DropDownListView) findViewById(R.id.chat_content_listview);
        listView.setAdapter(chatMsgAdapter);

        // This empty listener is replaced in setListener, which registers the activity itself.
        listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
            }
        });

        rlBottom = findViewById(R.id.chat_rl_bottom);
        llReplyLayout = findViewById(R.id.chat_reply_layout);

        etInput = (EditText) findViewById(R.id.chat_et_input);
        btnSend = (TextView) findViewById(R.id.chat_btn_send);
        btnSend.setVisibility(View.INVISIBLE);
        chat_tv_speak = (TextView) findViewById(R.id.chat_tv_speak);
        iv_jianpan = (ImageView) findViewById(R.id.iv_jianpan);
        iv_yuyin = (ImageView) findViewById(R.id.iv_yuyin);
        iv_show_speek = (ImageView) findViewById(R.id.iv_show_speek);
        iv_cancel_speek = (ImageView) findViewById(R.id.iv_cancel_speek);
        chat_tv_speak.setVisibility(View.GONE);
        iv_jianpan.setVisibility(View.GONE);


    }

    /**
     * Creates both speech engines; their init results arrive through mTtsInitListener and
     * mInitListener, which only toast a non-zero code. Called from init and again from onRestart
     * because onStop destroys both engines.
     */
    private void initTake() {
        DebugLog.setShowLog(true);
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
        // 初始化听写对象
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
    }

    /**
     * Appends one chunk to memFile at offset mTotalSize and advances the offset; null or empty
     * chunks are skipped. After chunks of 640 and 1280 bytes the next write starts at offset 1920,
     * and the total across all calls has to fit in the 1,920,000-byte capacity set on first use.
     */
    private void writeToFile(byte[] bufis) throws IOException {
        if (bufis == null || bufis.length == 0) {
            return;
        }
        if (memFile == null) {
            Log.e("MscSpeechLog_", "ffffffffff");
            String path = Environment.getExternalStorageDirectory() + "/1.pcm";
            memFile = new MemoryFile(path, 1920000);
            memFile.allowPurging(false);
        }

        memFile.writeBytes(bufis, 0, (int) mTotalSize, bufis.length);
        mTotalSize += bufis.length;
    }

    /**
     * 合成参数设置
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            // Cloud mode sets voice, speed, pitch and volume and turns on tts_data_notify; the
            // earlier reset of "params" makes sure only the values set in this call apply.
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("tts_data_notify", "1");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", voicer);
            //设置合成语速
            mTts.setParameter("speed", "50");
            //设置合成音调
            mTts.setParameter("pitch", "50");
            mTts.setParameter("volume", "50");
        } else {
            // Local mode clears the voice name instead of choosing one.
            mTts.setParameter("engine_type", "local");
            // 设置本地合成发音人为空
            mTts.setParameter("voice_name", "");
        }
        //设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频时不请求音频焦点
        mTts.setParameter("request_audio_focus", "false");

        // 设置音频保存路径，保存音频格式为pcm
        mTts.setParameter("audio_format", "pcm");
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.pcm");

    }


    /**
     * 开始语音识别
     */
    private void startRecognize() {

        // Both result stores are emptied first so the text printResult builds comes only from this
        // session's pieces.
        buffer.setLength(0);//清空buffer里面的内容
        mIatResults.clear();
        //设置听写参数
        setDictationParam();
        // A non-zero return means the session did not start, and the code is shown to the user in
        // a toast.
        ret = mIat.startListening(mRecognizerListener);
        if (ret != 0) {
            showToast("听写失败,错误码：" + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }

    }


    /**
     * 听写参数设置
     */
    public void setDictationParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", resultType);

        if (language.equals("zh_cn")) {
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", "");
        } else {
            mIat.setParameter("language", language);
        }

        // 设置语音前端点:静音超时时间，单位ms，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "100000");
        // 设置语音后端点:后端点静音检测时间，单位ms，即用户停止说话多长时间内即认为不再输入
        mIat.setParameter("vad_eos", "100000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");
        // 设置音频保存路径，保存音频格式为wav
        mIat.setParameter("audio_format", "wav");
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != 0) {
                showToast("初始化失败,错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };

    /**
     * Tracks playback progress and, on completion, saves the audio gathered by onEvent: chunks are
     * written into memFile and the file is then saved with mTotalSize as its length.
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            //播放器回调合成音频的缓冲进度
            mPercentForBuffering = percent;
            Log.e("MscSpeechLog_", "percent =" + percent);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            //播放器播放合成音频的进度
            mPercentForPlaying = percent;
            Log.e("MscSpeechLog_", "percent =" + percent);
        }

        @Override
        public void onCompleted(SpeechError error) {
            System.out.println("oncompleted");
            // On success every chunk currently in container is written through writeToFile; an
            // IOException from a write is swallowed and the save still runs.
            if (error == null) {
                DebugLog.LogD("播放完成," + container.size());
                try {
                    for (int i = 0; i < container.size(); i++) {
                        writeToFile(container.get(i));
                    }
                } catch (IOException e) {

                }

                FileUtil.saveFile(memFile, mTotalSize, Environment.getExternalStorageDirectory() + "/1.pcm");


            } else if (error != null) {
                // A failed synthesis only shows the error's description.
                showToast(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                // Session id event: the value is read but not kept.
                obj.getString("session_id");
            }
            // 收集合成的音频数据
            if (21001 == eventType) {
                // Audio chunk event: the bytes arrive in the bundle under "buffer" and are queued
                // for onCompleted.
                byte[] buf = obj.getByteArray("buffer");
                Log.e("MscSpeechLog_", "bufis =" + buf.length);
                container.add(buf);
            }
        }
    };
    /**
     * Last startListening return code, shared by startRecognize and executeStream.
     */
    int ret = 0; // 函数调用返回值

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        // Once speech begins, the animation is shown and the button label switches to its release
        // prompt.
        @Override
        public void onBeginOfSpeech() {
            iv_show_speek.setVisibility(View.VISIBLE);
            chat_tv_speak.setText("  松开  结束");
        }

        // Every error resets the hold-to-speak UI; with record permission it is reported as a
        // too-short recording, otherwise the settings dialog is offered.
        @Override
        public void onError(SpeechError error) {
            iv_show_speek.setVisibility(View.GONE);
            iv_cancel_speek.setVisibility(View.GONE);
            chat_tv_speak.setText("  按住  说话");

            if (AudioRecordPermission.hasRecordPermission()) {
                showToast("录音时间太短");
            } else {
                showPermissionDialog();
            }
        }

        @Override
        public void onEndOfSpeech() {
        }

        // Results can arrive in several pieces; isLast marks the final one of the session, which
        // for json results makes printResult call sendMsg.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            System.out.println(flg++);
            if (resultType.equals("json")) {
                printResult(results, isLast);
            } else if (resultType.equals("plain")) {
                buffer.append(results.getResultString());
                texts = buffer.toString();
            }

            // The non-short-circuit & evaluates both operands, which for two booleans gives the
            // same result as &&.
            if (cyclic & isLast) {
                Message message = Message.obtain();
                message.what = 1;
                han.sendMessageDelayed(message, 100);
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };


    /**
     * Message what 1 starts a stream recognition; the handler is built while the activity is
     * constructed, so executeStream runs on that thread.
     */
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                executeStream();
            }
        }
    };

    /**
     * 音频流识别
     */
    private void executeStream() {
        // Feeds a bundled file to the recognizer instead of the microphone: after audio_source -1,
        // the file is written in pieces with a one-second pause between them, and stopListening
        // then asks for the final result. If the file cannot be read, the session is cancelled.
        buffer.setLength(0);
        mIatResults.clear();
        //设置参数
        setParam();
        // 设置音频来源为外部文件
        mIat.setParameter("audio_source", "-1");
        ret = mIat.startListening(mRecognizerListener);
        if (ret != 0) {
            showToast("识别失败,错误码：" + ret + ",");
        } else {
            byte[] audioData = FucUtil.readAudioFile(SchoolBusGuideActivity.this, "iattest.wav");

            if (null != audioData) {
                // 分解音频
                ArrayList<byte[]> buffers = FucUtil.splitBuffer(audioData, audioData.length, audioData.length / 3);
                // The piece size passed to splitBuffer is a third of the file length; for a
                // 96,000-byte file that is 32,000 bytes per piece.
                for (int i = 0; i < buffers.size(); i++) {
                    mIat.writeAudio(buffers.get(i), 0, buffers.get(i).length);
                    try {
                        // The sleep blocks the calling thread for a second between pieces.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }


                mIat.stopListening();
            } else {
                mIat.cancel();
            }
        }
    }


    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != 0) {
                showToast("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };


    /**
     * Each json piece carries an sn field; its parsed text is stored under that key in the
     * insertion-ordered map, so a repeated sn replaces its text in place and the full text is the
     * values joined in first-arrival order. Pieces sn 1 "hello " and sn 2 "world" give "hello
     * world". If the JSON cannot be parsed, sn stays null and the text is stored under the null
     * key, which LinkedHashMap accepts. Only the last piece sends the text.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        texts = resultBuffer.toString();
        if (isLast) {
            sendMsg(texts);
        }


    }

    /**
     * Wires the four click targets to onClick, the keyboard, text and drop-down listeners to this
     * activity, the adapter's guide callbacks, and the hold-to-speak gesture.
     */
    private void setListener() {


        int[] ids = {R.id.chat_btn_back, R.id.iv_yuyin, R.id.iv_jianpan, R.id.chat_btn_send};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        keyboardListenerView.setKeyboardStateChangedListener(this);
        etInput.addTextChangedListener(this);
        listView.setOnDropDownListener(this);

        // Button types: 1 and 3 open the first- and fourth-subject videos, and 2 requests articles
        // with type 76. The video paths require login; when logged out the login screen opens with
        // request code 18 or 19 and onActivityResult resumes the check.
        chatMsgAdapter.setOnGuideListener(new ChatMsgForGuideAdapter.OnGuideListener() {
            @Override
            public void onBtnClick(int position, int type) {
                if (type == 1) {
                    //统计按钮点击事件
                    StatService.onEvent(SchoolBusGuideActivity.this, "click_video_subject1", "科目一视频", 1);

                    if (!F.isLogin()) {
                        switchActivityForResult(LoginActivity.class, 18, null);
                        return;
                    }

                    // API level 18 and below get a notice dialog that closes this screen instead
                    // of starting the check.
                    if (Build.VERSION.SDK_INT <= 18) {
                        showOldAndroidUnsupportedDialog();
                    } else {
                        // Both fields are set before loadData because initParams reads subjectId
                        // when the request is built and disposeResult reads bindScenario when it
                        // is answered.
                        subjectId = 1;
                        bindScenario = 2;
                        loadData(API.VIDEO_TEACHING_CHECK, false);
                    }

                } else if (type == 2) {
                    articleType = 76;
                    loadData(API.GET_NEWS_LIST, true);
                } else if (type == 3) {
                    //统计按钮点击事件
                    StatService.onEvent(SchoolBusGuideActivity.this, "click_video_subject4", "科目四视频", 1);

                    if (!F.isLogin()) {
                        switchActivityForResult(LoginActivity.class, 19, null);
                        return;
                    }

                    if (Build.VERSION.SDK_INT <= 18) {
                        showOldAndroidUnsupportedDialog();
                    } else {
                        subjectId = 4;
                        bindScenario = 3;
                        loadData(API.VIDEO_TEACHING_CHECK, false);
                    }

                }
            }

            @Override
            public void onLinePhoneClick() {
                showPhoneDialog(servicePhone);
            }

            // F.guideCanSpeek decides between reading learningPrompt aloud and stopping playback;
            // setParam runs first so every start uses the current voice settings.
            @Override
            public void onSpeak() {
                if (F.guideCanSpeek) {
                    setParam();
                    mTts.startSpeaking(learningPrompt, mTtsListener);
                } else {
                    mTts.stopSpeaking();
                }
            }

            // A tapped FAQ is answered locally with no request: its answer is appended as a bot
            // message and the list scrolls to the end.
            @Override
            public void onQuestionClick(Faq faq) {
                ChatMsgForGuide chatMsg = new ChatMsgForGuide();
                chatMsg.setFromUser(false);
                chatMsg.setMsg(faq.getQuestionAnswer());
                chatMsgList.add(chatMsg);
                chatMsgAdapter.notifyDataSetChanged();
                listView.setSelection(chatMsgAdapter.getCount());
            }
        });

//点击之后的按住说话，松开结束
        chat_tv_speak.setOnTouchListener(new View.OnTouchListener() {
            // Y position of the press, kept between events of one gesture to measure how far the
            // finger has moved.
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for the speak button consumes the gesture, so the move and up
                // events also arrive here.
                if (v.getId() == R.id.chat_tv_speak) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();// 记录按下时候的Y坐标的值
                            // 开始识别
                            texts = "";
                            // A press clears texts and starts a new dictation session; printResult
                            // sends the text when the final piece arrives.
                            startRecognize();
                            break;

                        case MotionEvent.ACTION_UP:
                            float currentY = event.getY(); //抬起时候记录Y坐标的值
                            // 结束录音
                            iv_show_speek.setVisibility(View.GONE);
                            iv_cancel_speek.setVisibility(View.GONE);
                            chat_tv_speak.setText("  按住  说话");
                            // Release calls stopListening rather than cancel, so the recognizer
                            // still delivers the final result.
                            mIat.stopListening();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The distance is measured from the press point. Moving more than
                            // 100 pixels above or below it cancels recognition, so no result is
                            // sent.
                            int amY2 = (int) Math.abs(event.getY() - downY);
                            if (amY2 > 100) {
                                iv_show_speek.setVisibility(View.GONE);
                                iv_cancel_speek.setVisibility(View.VISIBLE);
                                mIat.cancel();
                            }
                    }

                    return true;

                } else {
                    return false;
                }


            }
        });

    }

    /**
     * Confirming opens this app's system details page, where recording can be allowed; cancelling
     * only closes the dialog.
     */
    private void showPermissionDialog() {

        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("请手动设置允许录音权限？");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show();

    }

    /**
     * ACTION_DIAL only fills the dialer with the number, leaving the user to place the call; the
     * same number appears in the prompt text and in the tel: URI.
     */
    private void showPhoneDialog(final String phone) {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("确认拨打电话" + phone + "？");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

                startActivity(intent);
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }

    /**
     * Resumes a video check after a successful login: request code 18 restores the first-subject
     * values and 19 the fourth, matching the codes used in setListener. Any other result is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) { //返回成功的结果
            switch (requestCode) {
                case 18:
                    subjectId = 1;
                    bindScenario = 2;
                    loadData(API.VIDEO_TEACHING_CHECK, true);
                    break;
                case 19:
                    subjectId = 4;
                    bindScenario = 3;
                    loadData(API.VIDEO_TEACHING_CHECK, true);
                    break;
            }
        }
    }

    /**
     * Dismissing this notice in any way also finishes the activity.
     */
    private void showOldAndroidUnsupportedDialog() {
        final ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("系统检测到您的系统较老，目前Android4.3及其以下版本不支持视频教学，建议从PC电脑访问官网www.drivingschool.example，点击网络授课入口进行网上学习。\nThe system detects that your system is older. At present, Android 4.3 and below don't support video teaching. It is recommended to visit the official website www.drivingschool.example from PC and click on the online teaching portal for online learning.");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setTitle("提示");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * The soft keyboard is hidden for every click except send, and only when a view has focus.
     */
    @Override
    public void onClick(View v) {

        if (getCurrentFocus() != null && v.getId() != R.id.chat_btn_send) {
            hideSoftInput();
        }

        switch (v.getId()) {
            case R.id.chat_btn_back:
                onBackPressed();
                break;

            case R.id.iv_yuyin:
                iv_jianpan.setVisibility(View.VISIBLE);
                iv_yuyin.setVisibility(View.GONE);
                chat_tv_speak.setVisibility(View.VISIBLE);
                etInput.setVisibility(View.GONE);
                break;
            case R.id.iv_jianpan:
                iv_jianpan.setVisibility(View.GONE);
                iv_yuyin.setVisibility(View.VISIBLE);
                chat_tv_speak.setVisibility(View.GONE);
                etInput.setVisibility(View.VISIBLE);
                break;

            case R.id.chat_btn_send:
                // The text is read from the input field, and the field is cleared whether or not
                // sendMsg accepts it.
                texts = ((EditText) findViewById(R.id.chat_et_input)).getText().toString();
                sendMsg(texts);
                clearInput();

                break;
        }
    }

    /**
     * Strips every Unicode punctuation character and drops queries with fewer than three
     * characters left: "ok!!" becomes "ok" and is dropped, while "how?" becomes "how" and is sent.
     * The stripped text is what the user message shows and what texts holds for initParams.
     */
    private void sendMsg(String m) {
        // 去掉标点后不足三个字符不发起搜索
        String m2 = m.replaceAll("\\p{P}", "");

        if (m2.length() < 3) {
            return;
        }

        ChatMsgForGuide chatMsg = new ChatMsgForGuide();
        chatMsg.setFromUser(true);
        chatMsg.setMsg(m2);
        chatMsgList.add(chatMsg);
        chatMsgAdapter.notifyDataSetChanged();
        texts = m2;
        loadData(API.POST_GUIDE_SEARCH_FAQ_LIST, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onKeyboardStateChanged(int state) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The send button appears once the raw input has three or more characters.
     */
    @Override
    public void afterTextChanged(Editable s) {
        btnSend.setVisibility(s.toString().length() > 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected int getLayoutResID() {

        return R.layout.activity_school_bus_guide;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onDropDown() {
    }

    /**
     * Adds each API's parameters from fields set beforehand, then hands the filled param to
     * loadData. GET_GUIDE_LEARNING_STATUS gets no extra parameters, and GET_NEWS_LIST asks for 10
     * articles with an empty takenId.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_GUIDE_RECOMMENDED_FAQ_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("learningStatus", learningStatus);
                break;
            case GET_NEWS_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", 10);
                param.addParam("takenId", "");
                param.addParam("articleType", articleType);     // 类别
                break;
            case VIDEO_TEACHING_CHECK:
                param.addParam("subjectId", subjectId);
                break;
            case POST_GUIDE_SEARCH_FAQ_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("searchKey", texts);
                param.addParam("learningStatus", learningStatus);
                break;
        }
        loadData(param);
    }

    /**
     * A null response is ignored. Each API's JSON is parsed into its result type; on a failed
     * result some cases show the server message and others return without any notice.
     */
    @Override
    protected void disposeResult(API api, String response) {
        if (response == null) {
            return;
        }

        switch (api) {
            case GET_GUIDE_LEARNING_STATUS:
                ResultGetGuideLearningStatus result = fromJson(response, ResultGetGuideLearningStatus.class);
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                // These fields are stored before the FAQ request because initParams sends
                // learningStatus with it and the next case builds the welcome message from all
                // three.
                learningStatus = result.getData().getLearningStatus();
                learningPrompt = result.getData().getLearningPrompt();
                servicePhone = result.getData().getServicePhone();
                loadData(API.GET_GUIDE_RECOMMENDED_FAQ_LIST, false);

                break;

            case GET_GUIDE_RECOMMENDED_FAQ_LIST:
                ResultGetGuideRecommendedFaqList result2 = fromJson(response, ResultGetGuideRecommendedFaqList.class);
                if (!result2.isSuccess()) {
                    return;
                }
                ChatMsgForGuide chatMsg = new ChatMsgForGuide();
                chatMsg.setFromUser(false);
                chatMsg.setMsg(learningPrompt);
                chatMsg.setLearningStatus(learningStatus);
                chatMsg.setServicePhone(servicePhone);

                chatMsg.setItems(result2.getData().getItems());

                chatMsgList.add(chatMsg);
                chatMsgAdapter.notifyDataSetChanged();
                // The welcome message is the first entry, so the list scrolls to the top rather
                // than the end.
                listView.setSelection(0);

                // F.guideCanSpeek also controls whether the prompt is read aloud automatically
                // here.
                if (F.guideCanSpeek) {
                    setParam();
                    mTts.startSpeaking(learningPrompt, mTtsListener);
                }
                break;

            case GET_NEWS_LIST:
                ResultGetArticleList result3 = fromJson(response, ResultGetArticleList.class);
                if (!result3.isSuccess()) {
                    showToast(result3.getFriendlyMessage());
                    return;
                }

                // The article screen opens only when the first returned item has a non-empty video
                // URL; missing data, an empty list or an empty URL all show the under-construction
                // toast.
                if (result3.getData() != null && !result3.getData().equals("")) {
                    if (result3.getData().getNews().size() > 0) {
                        String url = ((News) result3.getData().getNews().get(0)).getVideoUrl();
                        if (url != null && !url.isEmpty()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("article_type", articleType);
                            switchActivity(PrepareProcedureActivity.class, bundle);
                        } else {
                            showToast("正在建设中");
                        }
                    } else {
                        showToast("正在建设中");
                    }
                } else {
                    showToast("正在建设中");
                }

                break;

            case VIDEO_TEACHING_CHECK:
                Result result4 = fromJson(response, Result.class);
                // Status 0 posts a VideoTeachingEvent that onEventMainThread turns into the video
                // screen; 100000 opens the settle screen with bindScenario; any other status shows
                // the server message.
                if (result4.getStatus() != 0) {
                    if (result4.getStatus() == 100000) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("bindScenario", bindScenario);
                        switchActivity(StudentSettleActivity.class, bundle);
                    } else {
                        showHintDialog(result4.getFriendlyMessage(), "确定（OK）", null);
                    }
                    return;
                } else {
                    EventBus.getDefault().post(new VideoTeachingEvent());
                }
                break;

            // Search results become a bot message holding only the item list, and the list scrolls
            // to the end.
            case POST_GUIDE_SEARCH_FAQ_LIST:
                ResultGetGuideRecommendedFaqList result5 = fromJson(response, ResultGetGuideRecommendedFaqList.class);
                if (!result5.isSuccess()) {
                    return;
                }
                ChatMsgForGuide chatMsg3 = new ChatMsgForGuide();
                chatMsg3.setFromUser(false);

                chatMsg3.setItems(result5.getData().getItems());

                chatMsgList.add(chatMsg3);
                chatMsgAdapter.notifyDataSetChanged();
                listView.setSelection(chatMsgAdapter.getCount());

                break;


        }

    }

    public void clearInput() {
        etInput.setText("");
    }

    /**
     * Needed before any speech once the activity comes back to the foreground, because onStop
     * destroyed both engines.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initTake();
    }


    /**
     * The engines are released whenever the screen stops and made again in onRestart. onDestroy
     * repeats the same release, guarded by null checks.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != mTts) {
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
        }
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Registration here pairs with unregister in onDestroy; onEventMainThread below is the
     * subscriber method EventBus calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (null != mTts) {
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
        }

        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }

    }

    /**
     * EventBus calls this on the main thread for each VideoTeachingEvent, including the one posted
     * after a successful video check; subjectId still holds the subject chosen for that check.
     */
    public void onEventMainThread(VideoTeachingEvent event) {
        Bundle bundle = new Bundle();
        bundle.putInt("subject_id", subjectId);
        switchActivity(VideoSubjectActivity.class, bundle);
    }
}
