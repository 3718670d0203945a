/*
 * Captures microphone PCM on its own thread and feeds it to an Mp3Recorder encoder thread. It
 * reports level and elapsed time to a playback callback on the UI thread. The caller constructs
 * it, sets listeners and starts the thread, then toggles the volatile recording flag with
 * startRecording, pauseRecording and resumeRecording, and run applies changes of that flag to
 * AudioRecord. stopRecording clears both flags, waits for run to exit, releases the recorder,
 * sends message 1 to the encoder and waits for the encoder thread. A delayed runnable on the
 * constructing thread's Handler posts PermissionDeniedEvent if starting the recorder takes longer
 * than permissionTimeout.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.czt.mp3recorder.util.LameUtil;
import com.czt.mp3recorder.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * desc: 录音线程使用audioRecord
 */
public class RecordThread extends Thread {
    /**
     * Holds AudioRecord.ERROR_BAD_VALUE until initRecorder replaces it with the minimum buffer
     * size, rounded up to whole 220-frame periods.
     */
    int bufferSize = AudioRecord.ERROR_BAD_VALUE;
    private AudioRecord audioRecord = null;
    private Mp3Recorder mp3Encoder;
    private File outputFile;//录制文件
    /**
     * running and recording are written by the control methods on other threads and read by run's
     * loop, so both are volatile; clearing running ends the loop, while clearing recording only
     * pauses capture.
     */
    private volatile boolean running = false;
    private volatile boolean recording = false;
    private short[] buffer;
    private AudioFocusPlayer.PlaybackCallback progressListener;
    private FinishListener finishListener;
    private long startTime = 0;
    /**
     * Overwritten by the constructor; run later reads the rate back from AudioRecord itself.
     */
    private int sampleRate = 44100;
    /**
     * Milliseconds, compared with recordedDuration; zero or less disables the limit.
     */
    private int maxDuration;
    private Context context;
    private String documentTreeUrl;
    private static final int AUDIO_SAMPLE_RATE = 8000;
    AudioFocusPlayer player;
    Handler handler;

    private double recordedDuration;// 累计录音毫秒数
    int permissionTimeout;//毫秒，系统没有拿到权限，尝试开始录音的超时
    boolean permissionGranted;
    Runnable timeoutRunnable;//系统没有拿到权限，延迟Runnable

    static {
        AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * 与系统的audioRecord配合，采用异步通知的方式获取写入缓冲区的音频数据。
     */

    public RecordThread(File outputFile, AudioFocusPlayer player, int sampleRate, Context context, String documentTreeUrl) {
        this.context = context;
        this.documentTreeUrl = documentTreeUrl;
        this.sampleRate = sampleRate;
        this.outputFile = outputFile;
        this.player = player;
        // The no-argument Handler binds to the constructing thread's Looper, so timeoutRunnable
        // runs there, not on this recording thread.
        handler = new Handler();
        // Play state 1 gets a 1 s wait for the recorder to start; any other state gets 10 s.
        if (player.getPlayState() == 1) {
            permissionTimeout = 1000;
        } else {
            permissionTimeout = 10000;
        }
        // A stored false from an earlier timeout shortens the wait to 1 s; with nothing stored the
        // default is true.
        permissionGranted = SpUtils.getBoolean("mp3permission", true);
        if (!permissionGranted) {
            permissionTimeout = 1000;
        }
        // Fires only if startRecording has not returned within permissionTimeout; it reports
        // denial and stores false, so later instances wait only 1 s.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PermissionDeniedEvent());
                SpUtils.putBoolean("mp3permission", false);
                Logger.log(permissionTimeout / 1000 + "s等待时间已到,么有权限:");
            }
        };
    }

    /**
     * 初始化系统录音API AudioRecord相关对象
     */
    private boolean initRecorder() {
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int format = AudioFormat.ENCODING_PCM_16BIT;
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, format);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, format, bufferSize);

        int bytesPerFrameSize = (audioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) ? 2 : 1;
        // Example: a minimum of 3584 bytes gives frameSize 1792, rounded up to 1980 (9 × 220), so
        // bufferSize becomes 3960.
        int frameSize = bufferSize / (bytesPerFrameSize);
        //一个数据长度的超过了一个字节，（PCM_16BIT方式的话，那么长度就是2）
        if (frameSize % 220 != 0) {
            // Rounding to a multiple of 220 matches the notification period set below, so each
            // buffer spans whole periods.
            frameSize += (220 - frameSize % 220);
            bufferSize = bytesPerFrameSize * frameSize;
        }
        buffer = new short[bufferSize];
        // LAME is set up with the recorder's actual rate and channel count before the encoder
        // thread starts.
        LameUtil.init(audioRecord.getSampleRate(), audioRecord.getChannelCount(), audioRecord.getSampleRate(), 128, 7);
        //创建lame 初始化响度这些那些东西
        try {
            // If this fails, no listener is attached and run reports finish instead of recording.
            mp3Encoder = new Mp3Recorder(outputFile, bufferSize, context, documentTreeUrl);
            mp3Encoder.start();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        //将 Mp3Recorder 对象注册为 AudioRecord 对象的位置更新监听器，并将 Mp3Recorder 的 Handler 传递给 AudioRecord 对象进行通知。
        audioRecord.setRecordPositionUpdateListener(mp3Encoder, mp3Encoder.getHandler());
        //每220帧通知一次
        audioRecord.setPositionNotificationPeriod(220);

        return true;
    }

    /**
     * 将pcm数据计算为对应分贝
     */
    private double computeDecibels(short[] pcmData, double length) {
        // Each squared sample fits an int (at most 32768² = 2³⁰), and the total accumulates in a
        // long.
        long v = 0;
        for (int i = 0; i < length; i++) {
            v += pcmData[i] * pcmData[i];
        }
        // Mean square of the samples; example: all samples 100 give 10000, so 40 dB. An all-zero
        // buffer gives log10(0), which is negative infinity.
        double mean = v / length;
        return 10 * Math.log10(mean);
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        //停止标识 停止录音
        recording = false;
        //录音标识 录音状态
        running = false;
        // The flags are cleared first so the loop in run ends; the recorder is released only once
        // the loop has left its last read.
        try {
            join();
        } catch (InterruptedException e) {
            Logger.log(e.toString());
        }
        //音频采集 录音模块
        if (null != audioRecord) {
            // Nulling audioRecord makes a second call skip release.
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        //发送停止录音的消息到Mp3Recorder对象
        Message.obtain(mp3Encoder.getHandler(), 1).sendToTarget();
        // The file is complete once the encoder has drained, flushed and closed it, so a save that
        // follows copies the whole take.
        try {
            mp3Encoder.join();
        } catch (InterruptedException e) {
            Logger.log(e.toString());
        }
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // Only sets the flag; run calls AudioRecord.startRecording on its next pass.
        recording = true;
    }

    public void setMaxDuration(int duration) {
        maxDuration = duration;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setProgressListener(AudioFocusPlayer.PlaybackCallback progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 继续录音
     */
    public void resumeRecording() {
        // Same as startRecording; recordedDuration is kept, so the permission flag and onPrepared
        // are not repeated.
        recording = true;
    }

    /**
     * 暂停录音
     */
    public void pauseRecording() {
        // run calls AudioRecord.stop on its next pass; the encoder and recordedDuration are kept.
        recording = false;
    }

    @Override
    public void run() {
        super.run();
        // If setup fails, the listener is still told the thread finished, and running stays false.
        if (!initRecorder()) {
            if (finishListener != null)
                finishListener.onFinish();
            return;
        }
        running = true;
        int sampleRate = audioRecord.getSampleRate(); // 采样率
        int bitDepth = getBitDepth(audioRecord.getAudioFormat()); // 位深度
        int channelCount = audioRecord.getChannelCount(); // 音频通道数
        // Example: 44100 Hz, 16-bit mono gives 88200 bytes per second; an encoding getBitDepth
        // does not handle gives 0.
        double bytesPerSecond = (sampleRate * bitDepth / 8) * channelCount; // 每秒字节数
        recordedDuration = 0; // 初始化录音毫秒数为0
        // The last state applied to AudioRecord; comparing against it makes start or stop happen
        // once per flag change, not on every pass.
        boolean recordingState = false;//之前的状态
        //状态发生改变时候调用系统录音api
        while (running) {
            if (recording != recordingState) {//之前的录音状态和现在的不一致
                if (recording) {//现在是录制状态
                    startTime = System.currentTimeMillis();
                    Logger.log("开始调用系统录音audioRecord.startRecording()  时间:" + startTime);
                    // startRecording sits between the timeout post and its removal, so the event
                    // fires only if this call blocks past permissionTimeout.
                    try {
                        //开始计时，延迟N毫秒 = permissionTimeout
                        handler.postDelayed(timeoutRunnable, permissionTimeout);
                        audioRecord.startRecording();
                        if (handler != null) {
                            handler.removeCallbacks(timeoutRunnable);
                        }
                        // Zero only before any audio has been read, so the permission flag and
                        // onPrepared happen on the first start and not after a resume.
                        if (recordedDuration == 0) {
                            Logger.log("拿到权限,真正开始录音");
                            SpUtils.putBoolean("mp3permission", true);
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    player.onPrepared();
                                }
                            });
                        }
                    } catch (Exception e) {
                        Logger.log("没有拿到权限：系统录音audioRecord.startRecording() 异常  :");
                        e.printStackTrace();
                        // The failure is reported here, so the posted timeout must not report it
                        // again.
                        handler.removeCallbacks(timeoutRunnable);
                        EventBus.getDefault().post(new PermissionDeniedEvent());
                    }
                } else {//暂停录制
                    // Pausing stops hardware capture but leaves the encoder running.
                    audioRecord.stop();
                }
                recordingState = recording;
            }

            if (recording) {
                //批量音频采集
                int size = audioRecord.read(buffer, 0, bufferSize);
                // read blocks for data and returns the number of shorts read, or a negative error
                // code; errors and empty reads are skipped. Example: 4410 shorts at 88200 bytes
                // per second add 1000 × 8820 / 88200 = 100 ms.
                if (size > 0) {
                    //计算分贝和毫秒数 动态声浪
                    double decibels = computeDecibels(buffer, size);
                    //累计录音毫秒数
                    recordedDuration += (1000.0 * (size * 2) / bytesPerSecond);
                    // decibels is captured per chunk, but recordedDuration is read as a field when
                    // the UI runs this, so it may already include later chunks.
                    if (progressListener != null) {
                        //分贝级别和录制时长 动态声浪
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onVolumeChanged(recordedDuration, decibels);
                                // run itself never compares against maxDuration; reaching it only
                                // sets play state 3 and calls onComplete, and it does so again for
                                // every later chunk.
                                if (maxDuration > 0 && recordedDuration >= maxDuration) {
                                    player.setPlayState(3);
                                    progressListener.onComplete();
                                }
                            }
                        });
                    } else {
                        Logger.log("mDurationListener in audioRecorder is null!");
                    }
                    //单通道的话，我们实时获取到了此时最新的语音数据，这里就是把这些最新的数据存入给后台mp3编辑器
                    if (audioRecord != null && audioRecord.getChannelCount() == 1) {
                        //使用后台编辑器的处理编码方法，将音频数据编码成MP3格式。这其中处理编码方法的数据输入输出就是mp3Encoder的录音缓冲区
                        //mp3Encoder是Mp3Recorder的实例
                        mp3Encoder.addChunk(buffer, size);
                    } else if (audioRecord != null && audioRecord.getChannelCount() == 2) {
                        //双通道操作语音数据，缓冲帧
                        int bufferReadResult = (size) / 2;
                        // Each channel array gets size / 2 samples; for each even i, buffer[2i]
                        // and buffer[2i+1] go to left and the next two go to right, with guards
                        // keeping reads below size.
                        short[] tempBufferLeft = new short[bufferReadResult];
                        short[] tempBufferRight = new short[bufferReadResult];
                        for (int i = 0; i < bufferReadResult; i += 2) {
                            tempBufferLeft[i] = buffer[2 * i];
                            if (2 * i + 1 < size) {
                                tempBufferLeft[i + 1] = buffer[2 * i + 1];
                            }
                            if (2 * i + 2 < size) {
                                tempBufferRight[i] = buffer[2 * i + 2];
                            }
                            if (2 * i + 3 < size) {
                                tempBufferRight[i + 1] = buffer[2 * i + 3];
                            }
                        }
                        mp3Encoder.addStereoChunk(tempBufferLeft, tempBufferRight, bufferReadResult);
                    }
                }
            }
        }
    }

    //根据系统音频的编码格式，返回存储数据所需的位数
    private int getBitDepth(int audioFormat) {
        // Any other encoding returns 0, which makes bytesPerSecond 0 in run.
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:// 每个音频样本用8个比特表示
                return 8;
            case AudioFormat.ENCODING_PCM_16BIT:// 每个音频样本用16个比特表示
                return 16;
            default:
                return 0;
        }
    }

    /**
     * Called by run only when initRecorder fails.
     */
    interface FinishListener {
        void onFinish();
    }
}
