/*
 * Answers three kinds of local HTTP paths: a liveness probe, playlists read from TrStatic's string
 * cache, and audio made on demand. Audio requests go through speak, which creates the TextToSpeech
 * engine on first use and waits for its init. It then writes one word to a temporary wav file,
 * reads it back and deletes it. speak is synchronized, so words are synthesized one after another
 * and share the single engine and its progress listener.
 */
package com.example.threelibrary;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.example.threelibrary.util.TrStatic;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;

/**
 * The local read-aloud server that DActivity.startTtsServer starts on 127.0.0.1.
 * /connectTest/test tells playBaidu that it is up; /getTtsM3U8/{key}.m3u8 returns the playlist
 * that TrStatic.buildM3u8 stored under key; /getData/{word}_{tone} (the playlist's entries, which
 * playReadMp3 plays) returns the word spoken by the device's text-to-speech engine.
 */
public class TtsProxyServer extends NanoHTTPD {
    private TextToSpeech tts;
    /**
     * Counted down only on a successful init. After a failed init, every audio request waits 5
     * seconds and then gets a 500.
     */
    private final CountDownLatch ttsReady = new CountDownLatch(1);

    public TtsProxyServer(int port) {
        super("127.0.0.1", port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (uri.startsWith("/connectTest/")) {
            // Any path under /connectTest/ answers ok.
            return newFixedLengthResponse("ok");
        }
        if (uri.startsWith("/getTtsM3U8/") && uri.endsWith(".m3u8")) {
            // Strips the prefix and suffix, so "/getTtsM3U8/abc.m3u8" gives the key "abc". A miss
            // returns 404 with an empty body.
            String key = uri.substring("/getTtsM3U8/".length(), uri.length() - ".m3u8".length());
            String m3u8 = TrStatic.getStringCash(key);
            if (m3u8 == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
            }
            return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", m3u8);
        }
        if (uri.startsWith("/getData/")) {
            String name = uri.substring("/getData/".length());
            // The last underscore separates the tone. "good_day_2" gives the word "good_day", and
            // a name with no underscore is spoken whole; the tone is never used.
            int sep = name.lastIndexOf('_');
            String word = sep < 0 ? name : name.substring(0, sep);
            try {
                byte[] wav = speak(word);
                if (wav != null) {
                    return newFixedLengthResponse(Response.Status.OK, "audio/wav", new ByteArrayInputStream(wav), wav.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached both when speak returns null and when it throws.
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "");
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "");
    }

    /**
     * Synthesizes one word into a wav file in the cache dir and returns its bytes; null when the
     * engine did not start or did not finish in time.
     */
    private synchronized byte[] speak(String word) throws InterruptedException, IOException {
        if (tts == null) {
            tts = new TextToSpeech(MainApplication.instance, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        ttsReady.countDown();
                    }
                }
            });
        }
        if (!ttsReady.await(5, TimeUnit.SECONDS)) {
            return null;
        }
        // A new file for every call, deleted in the finally block whether or not synthesis worked.
        File wav = File.createTempFile("tts", ".wav", MainApplication.instance.getCacheDir());
        final CountDownLatch done = new CountDownLatch(1);
        // The listener is replaced on every call. onError also counts down, so a failed utterance
        // ends the wait early instead of running to the timeout.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                done.countDown();
            }

            @Override
            public void onError(String utteranceId) {
                done.countDown();
            }
        });
        try {
            // Returns null if the engine rejects the request, if no callback arrives within 10
            // seconds, or if the file is empty. serve turns each of these into a 500.
            if (tts.synthesizeToFile(word, null, wav, wav.getName()) != TextToSpeech.SUCCESS
                    || !done.await(10, TimeUnit.SECONDS) || wav.length() == 0) {
                return null;
            }
            return Files.readAllBytes(wav.toPath());
        } finally {
            wav.delete();
        }
    }
}
