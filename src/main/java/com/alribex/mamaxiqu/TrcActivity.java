/*
 * A test screen for raw PCM playback through AudioTrack. The first play button builds a streaming
 * track for 48 kHz mono 16-bit audio and starts it. The second button then streams the raw
 * resource dog into that track on a background task. The order matters: playRawResource returns at
 * once until startPlayback has set bufferSize and audioTrack.
 */
package com.alribex.mamaxiqu;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;

import org.xutils.x;

public class TrcActivity extends MActivity {
    AudioTrack audioTrack;
    int bufferSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trc);

        final Button saomiao=findViewById(R.id.saomiao);
        saomiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        Button play01=findViewById(R.id.play);
        play01.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                startPlayback();
            }
        });

        Button play02=findViewById(R.id.play2);
        play02.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                playRawResource();
            }
        });

    }

    private void startPlayback() {
        // 示例参数 PCM参数
        int sampleRate = 48000; // 采样率
        int channelConfig = AudioFormat.CHANNEL_OUT_MONO; // 单声道
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 16位PCM编码

        // getMinBufferSize gives the smallest byte size the track accepts for these settings; the
        // same value later sizes each read from the resource.
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat); // 计算最小缓冲区大小

        // 初始化AudioTrack
        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC, // 流类型
                sampleRate, // 采样率
                AudioFormat.CHANNEL_CONFIGURATION_MONO, // 声道配置
                audioFormat, // 音频格式
                bufferSize, // 缓冲区大小
                AudioTrack.MODE_STREAM // 播放模式
        );

        // Stops before play() when construction failed and shows a toast instead.
        if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            Toast.makeText(this, "AudioTrack初始化失败！", Toast.LENGTH_SHORT).show();
            return;
        }

        // 开始播放
        audioTrack.play();
    }

    public void playRawResource() {
        // Guards against a tap before startPlayback: bufferSize is 0 and audioTrack is null until
        // then, and a negative bufferSize is an error code from getMinBufferSize.
        if (bufferSize <= 0 || audioTrack == null) {
            return;
        }

        // Counts loop passes; a one-element array lets the anonymous Runnable change it.
        final int[] num = {0};
        // Reading and writing run off the UI thread because write on a stream-mode track blocks
        // until the data is queued.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                int length = 0;
                try {
                    InputStream inputStream = getResources().openRawResource(R.raw.dog);
                    byte[] buffer = new byte[bufferSize];

                    // Each pass reads at most bufferSize bytes and writes only the bytes actually
                    // read; the loop ends when available() reports nothing left.
                    while (inputStream.available() > 0) {
                        // 读取数据到缓冲区
                        num[0]=num[0]+1;

                        length = inputStream.read(buffer);

                        if (length == AudioTrack.ERROR_INVALID_OPERATION
                                || length == AudioTrack.ERROR_BAD_VALUE
                                || length == AudioTrack.ERROR
                        || length==0|| length==-1) {
                            continue;
                        }
                        audioTrack.write(buffer,0,length);
                    }
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
