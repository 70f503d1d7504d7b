/*
 * Streams recorded audio to the Cloud Speech streaming-recognition gRPC API and passes transcripts
 * to registered listeners and to the inherited word processing. An AsyncTask gets an OAuth access
 * token, either cached in preferences or refreshed from a raw credential resource. On the main
 * thread it builds an OkHttp channel whose interceptor adds the token's request headers, then
 * creates the stub. resetState arms recognition, and each processSampleData call, under the shared
 * lock, opens a stream when none is open, sends the config and then audio chunks, and closes the
 * stream after an error or after 30 seconds. If the stub does not exist yet, startStreaming
 * requests a token and sets pendingStart so onPostExecute opens the stream later.
 */
package com.draviria.joyride.speech;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.auth.Credentials;
import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.speech.v1.SpeechContext;
import com.google.cloud.speech.v1.SpeechGrpc;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;
import io.grpc.StatusException;
import io.grpc.internal.AbstractManagedChannelImplBuilder;
import io.grpc.internal.DnsNameResolverProvider;
import io.grpc.okhttp.OkHttpChannelProvider;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.crash.CrashHandler;
import k.a.a.speech.BaseVoiceRecognition;
import app.support.AppUtils;
import app.support.Logger;
import app.support.PreferenceStore;
import speech.config.RecognitionConfig;
import speech.config.StreamingRecognitionConfig;
import speech.config.StreamingRecognitionResult;
import speech.config.StreamingRecognizeRequest;
import speech.config.StreamingRecognizeResponse;


public class NewGoogleVoiceRecognition extends BaseVoiceRecognition {

    /**
     * Non-null while a token fetch is running and cleared at the end of onPostExecute;
     * fetchAccessToken checks it to avoid starting a second task.
     */
    public volatile AccessTokenTask accessTokenTask;
    /**
     * Null until the first token arrives, and set back to null whenever doInBackground refreshes a
     * token, so onPostExecute builds a new stub carrying the new token; startStreaming treats null
     * as "token needed".
     */
    public SpeechGrpc.SpeechStub speechClient;
    public final ArrayList<Listener> listeners = new ArrayList<>();
    /**
     * The same OAuth scope is applied both to the credential read from the resource and to the
     * credential wrapping the fetched token.
     */
    public static final List<String> scopes = Collections.singletonList("https://www.googleapis.com/auth/cloud-platform");
    /**
     * Used only to schedule retryRunnable; when it is null, onPostExecute schedules no later
     * refresh.
     */
    public static Handler mainHandler;
    /**
     * Set by startStreaming when a stream was wanted before a stub existed; onPostExecute consumes
     * it and opens the stream if recognition is still on.
     */
    public boolean pendingStart = false;
    /**
     * Request side of the currently open bidirectional stream, or null when no stream is open, in
     * which case sendAudio drops the audio.
     */
    public StreamObserver<StreamingRecognizeRequest> requestObserver;
    /**
     * Raised by the response observer on an error or on a response with no results; the next
     * processSampleData call closes the stream and clears the flag, so that same call opens a
     * fresh one.
     */
    public boolean streamError = false;
    public boolean recognizing = false;
    public long streamStartTime;
    /**
     * Long.MAX_VALUE works as the marker for "no stream open": processSampleData opens a stream
     * when it sees it, and closeRequestObserver, resetState and startStreaming without a stub put
     * it back.
     */
    public long lastSampleTime = Long.MAX_VALUE;
    /**
     * Guards speechClient and the stream state shared between the audio thread and the main-thread
     * token callbacks.
     */
    public final Object lock = new Object();

    /**
     * Adds the credential's request metadata as headers on every call, reusing the converted
     * Metadata while the credential keeps returning the same map object.
     */
    public static class AuthHeaderInterceptor implements ClientInterceptor {

        public final Credentials cookieHandler;
        public Metadata cachedHeaders;
        public Map<String, List<String>> cachedCookies;

        public AuthHeaderInterceptor(Credentials cookieHandler) {
            this.cookieHandler = cookieHandler;
        }

        @Override
        public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
            return new ClientInterceptors.CheckedForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {

                @Override
                public void checkedStart(ClientCall.Listener<RespT> responseListener, Metadata headers) throws StatusException {
                    URI uri = buildServiceUri(next, method);
                    Metadata cookieHeaders;
                    synchronized (this) {
                        Map<String, List<String>> cookies = getCookies(uri);
                        // This compares object identity, not contents, so a new map with equal
                        // entries is converted again; a null map is converted on every call into
                        // empty Metadata.
                        if (cachedCookies == null || cachedCookies != cookies) {
                            cachedCookies = cookies;
                            cachedHeaders = cookiesToMetadata(cachedCookies);
                        }
                        cookieHeaders = cachedHeaders;
                    }
                    headers.merge(cookieHeaders);
                    delegate.start(responseListener, headers);
                }
            };
        }

        public final URI buildServiceUri(Channel channel, MethodDescriptor<?, ?> method) throws StatusException {
            String authority = channel.authority();
            if (authority == null) {
                Status status = Status.UNAUTHENTICATED.withDescription("Channel has no authority");
                throw new StatusException(status);
            }
            String path = '/' + MethodDescriptor.extractFullServiceName(method.fullMethodName);
            URI uri;
            try {
                uri = new URI("https", authority, path, null, null);
            } catch (URISyntaxException e) {
                Status status = Status.UNAUTHENTICATED.withDescription("Unable to construct service URI for auth")
                        .withCause(e);
                throw new StatusException(status);
            }
            // If we're using the default port, remove it (default port for scheme is assumed).
            if (uri.getPort() == 443) {
                try {
                    uri = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(),
                            -1, uri.getPath(), uri.getQuery(), uri.getFragment());
                } catch (URISyntaxException e) {
                    Status status = Status.UNAUTHENTICATED.withDescription("Unable to construct service URI after removing port")
                            .withCause(e);
                    throw new StatusException(status);
                }
            }
            return uri;
        }

        public final Map<String, List<String>> getCookies(URI uri) throws StatusException {
            try {
                // An IOException from the credential, for example a failed refresh, is turned into
                // an UNAUTHENTICATED status.
                return cookieHandler.getRequestMetadata(uri);
            } catch (IOException e) {
                Status status = Status.UNAUTHENTICATED.withCause(e);
                throw new StatusException(status);
            }
        }

        /**
         * Each map key becomes an ASCII header key and each value in its list becomes a repeated
         * entry under that key; a null map gives empty Metadata.
         */
        public static Metadata cookiesToMetadata(Map<String, List<String>> cookies) {
            Metadata headers = new Metadata();
            if (cookies != null) {
                for (String headerName : cookies.keySet()) {
                    Metadata.Key<String> key = Metadata.Key.of(headerName,
                            Metadata.ASCII_STRING_MARSHALLER);
                    for (String headerValue : cookies.get(headerName)) {
                        headers.put(key, headerValue);
                    }
                }
            }
            return headers;
        }

    }

    /**
     * One observer is shared by every stream this class opens. Only the first result and its first
     * alternative are read, so later results and other alternatives are ignored.
     */
    public final StreamObserver<StreamingRecognizeResponse> responseObserver = new StreamObserver<StreamingRecognizeResponse>() {
        @Override
        public void onNext(StreamingRecognizeResponse response) {
            String text = null;
            boolean isFinal = false;
            if (response.getResultsCount() > 0) {
                final StreamingRecognitionResult result = response.getResults(0);
                isFinal = result.getIsFinal();
                if (result.getAlternativesCount() > 0) {
                    text = result.getAlternatives(0).getTranscript();
                }
            } else {
                // A response without results marks the stream as failed, so it is replaced on the
                // next sample.
                streamError = true;
            }

            // Text stays null when there are no results or no alternatives, and then nothing is
            // dispatched. Listeners are called before processWordAsync, in registration order.
            if (text != null) {
                for (Listener listener : listeners) {
                    listener.onSpeechRecognized(text, isFinal);
                }
                processWordAsync(text, isFinal);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Only the flag is set here; the stream is closed and replaced by the next
            // processSampleData call while the lock is held.
            streamError = true;
        }

        @Override
        public void onCompleted() {}
    };

    public interface Listener {
        /**
         * Called when a recognition result, interim or final, is received.
         *
         * @param text    The text received from the Speech Recognition API.
         * @param isFinal {@code true} if this is the final recognized text.
         */
        void onSpeechRecognized(String text, boolean isFinal);

    }

    /**
     * Loads or refreshes the token off the main thread, then builds the channel and stub in
     * onPostExecute on the main thread.
     */
    public class AccessTokenTask extends AsyncTask<Void, Void, AccessToken> {

        @Override
        public AccessToken doInBackground(Void... voids) {
            if (isCancelled()) {
                return null;
            }
            Logger.log(Log.INFO, "[Speech][Service]", "AccessToken doInBackground");
            String accesToken = PreferenceStore.getString("access_token_value", null);
            long expiryTime = PreferenceStore.getLong("access_token_expiration_time", -1);
            // A cached token is reused only if it expires more than 30 minutes (1,800,000 ms) from
            // now. A token expiring in 20 minutes is refreshed, and one expiring in 45 minutes is
            // reused.
            if (accesToken != null && expiryTime > 0 && expiryTime > System.currentTimeMillis() + 30 * 60 * 1000) {
                Logger.log(Log.INFO, "[Speech][Service]", "returning AccessToken from cache");
                return new AccessToken(accesToken, new Date(expiryTime));
            }
            final InputStream stream =
                    JoyrideApplication.instance.getResources().openRawResource(R.raw.credential);
            try {
                final GoogleCredentials credentials = GoogleCredentials.fromStream(stream)
                        .createScoped(scopes);
                AccessToken accessToken = credentials.refreshAccessToken();
                PreferenceStore.putStringWithExpiry("access_token_value", accessToken.tokenValue, -1L);
                PreferenceStore.putLong("access_token_expiration_time", accessToken.getExpirationTime().getTime());
                Logger.log(Log.INFO, "[Speech][Service]", "returning new AccessToken");
                // Only the refresh path clears the stub. The cached path leaves an existing stub
                // in place, so onPostExecute then does nothing but clear the task.
                synchronized (lock) {
                    speechClient = null;
                }
                return accessToken;
            } catch (IOException e) {
                Logger.log(Log.ERROR, "[Speech][Service]", "Failed to obtain access token.");
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            // Reached only when refreshing failed; onPostExecute then just logs and clears the
            // task.
            return null;
        }

        @Override
        public void onPostExecute(AccessToken accessToken) {
            // A channel is built only when a token exists and there is no stub, so a cached token
            // with a live stub causes no rebuild.
            if (accessToken != null && speechClient == null) {
                synchronized (lock) {
                    AbstractManagedChannelImplBuilder channelBuilder = new OkHttpChannelProvider()
                            .builderForAddress("speech.googleapis.com", 443);
                    DnsNameResolverProvider nameResolverFactory = new DnsNameResolverProvider();
                    // The name-resolver factory may only be set when no direct server address is
                    // set, so the check comes before the assignment.
                    com.google.android.gms.common.internal.Preconditions.checkState(channelBuilder.directServerAddress == null,
                            "directServerAddress is set (%s), which forbids the use of NameResolverFactory",
                            channelBuilder.directServerAddress);
                    channelBuilder.nameResolverFactory = nameResolverFactory;
                    channelBuilder.interceptors.addAll(Arrays.<ClientInterceptor>asList(new AuthHeaderInterceptor(
                                    new GoogleCredentials(accessToken).createScoped(scopes))));
                    ManagedChannel channel = channelBuilder.build();
                    speechClient = new SpeechGrpc.SpeechStub(channel, null);
                    if (mainHandler != null) {
                        // The next refresh runs one minute before expiry, but never sooner than 30
                        // minutes. A token expiring in 60 minutes is refreshed after 59, and one
                        // expiring in 10 minutes after 30.
                        mainHandler.postDelayed(retryRunnable, Math.max(accessToken.getExpirationTime().getTime() - System.currentTimeMillis() - 60000,
                                1800000));
                    }
                    // Sets lastSampleTime right after opening the stream, so the next
                    // processSampleData does not see the marker and open a second stream.
                    if (pendingStart) {
                        pendingStart = false;
                        if (recognizing) {
                            long now = System.currentTimeMillis();
                            startStreaming(now);
                            lastSampleTime = now;
                        }
                    }
                }
            } else {
                Logger.log(Log.INFO, "[Speech][Service]", "accessToken is" + (accessToken != null ? "set" : "null") + " or mApi is: " + speechClient);
            }
            // Clearing the field lets the next fetchAccessToken call start a new task.
            accessTokenTask = null;
        }
    }

    /**
     * Posted by onPostExecute to refresh the token before it expires; the refresh then schedules
     * the next one.
     */
    public final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            fetchAccessToken();
        }
    };

    public NewGoogleVoiceRecognition() {
        // Bound to the main Looper: a game starts speech on a pool thread, which has none. The
        // field is static, so the most recently created instance's handler is the one used.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // client lifecycle
    @Override
    public void configureSpeechEngine() {
        // Starts fetching a token ahead of time, so the stub may already exist when the first
        // audio arrives.
        fetchAccessToken();
    }

    /**
     * Half-closes the current stream and resets the marker. Callers hold the lock.
     */
    public final void closeRequestObserver() {
        lastSampleTime = Long.MAX_VALUE;
        if (requestObserver != null) {
            requestObserver.onCompleted();
            requestObserver = null;
        }
    }

    /**
     * Does nothing while a task is pending, so repeated calls from startStreaming for each sample
     * start no extra fetches.
     */
    public final void fetchAccessToken() {
        if (accessTokenTask != null) {
            return;
        }
        accessTokenTask = new AccessTokenTask();
        accessTokenTask.execute();
    }

    @Override
    public void checkPermissionsForSpeech() {
    }

    /**
     * Does nothing unless resetState armed recognition. The order matters: clear any failed
     * stream, open a stream if none is open, send the chunk, record its time, then enforce the
     * time limit. For example, with a stream opened at t=0, a sample at t=30,001 ms is still sent
     * and then the stream is closed, so the next sample opens a new one.
     */
    @Override
    public void processSampleData(byte[] bytes, int length)
    {
        synchronized (lock) {
            if (!recognizing) {
                return;
            }
            // Exceptions are reported and then swallowed, so a failed send does not break the
            // caller's audio loop.
            try {
                if (streamError) {
                    closeRequestObserver();
                    streamError = false;
                }

                long currenttime = System.currentTimeMillis();
                if (lastSampleTime == Long.MAX_VALUE) {
                    startStreaming(currenttime);
                }

                sendAudio(bytes, length);

                lastSampleTime = currenttime;

                // close the stream once it has been open for more than 30 seconds
                if (currenttime - streamStartTime > 30000) {
                    closeRequestObserver();
                }
            } catch (Exception e) {
                CrashHandler.reportException(e);
            }
        }
    }

    /**
     * Disarms recognition and closes any open stream; later samples are ignored until resetState
     * runs again.
     */
    @Override
    public void stopRecording() {
        synchronized (lock) {
            recognizing = false;
            closeRequestObserver();
        }
    }

    // grpc
    // start speech client
    public final void startStreaming(long currentTime) {
        // Without a stub, the marker is kept so each later sample comes back here.
        // fetchAccessToken ignores these repeat calls, and sendAudio drops the audio because no
        // stream is open.
        if (speechClient == null) {
            fetchAccessToken();
            pendingStart = true;
            lastSampleTime = Long.MAX_VALUE;
            return;
        }

        streamStartTime = currentTime;

        // Builds a language tag from the default locale: language "en" with country "US" gives
        // "en-US", and an empty country gives just "en".
        Locale currentLocale = Locale.getDefault();
        StringBuilder languageBuilder = new StringBuilder(currentLocale.getLanguage());
        String country = currentLocale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            languageBuilder.append("-").append(country);
        }
        String language = languageBuilder.toString();

        RecognitionConfig config = new RecognitionConfig();
        RecognitionConfig.setLanguageCode(config, language);
        config.setEncoding(RecognitionConfig.Encoding.LINEAR16);
        // The sample rate is read from the app's audio recorder, so it matches the PCM bytes that
        // processSampleData forwards.
        config.sampleRateHertz_ = AppManager.getInstance().getAudioDevice().audioRecord.getSampleRate();

        final List<String> wordsToMatch = getWordsToMatch();
        // Words to match are sent as phrase hints; a null or empty list adds no speech context.
        if (wordsToMatch != null && wordsToMatch.size() > 0) {
            SpeechContext.Builder speechContextBuilder = SpeechContext.DEFAULT_INSTANCE.toBuilder();
            speechContextBuilder.copyOnWrite();
            SpeechContext speechContextInstance = speechContextBuilder.getInstance();
            // make the phrase list mutable before adding the words
            if (!speechContextInstance.phrases_.isModifiable()) {
                // The copy gets room for 10 phrases when the list is empty, or twice its current
                // size otherwise.
                speechContextInstance.phrases_ = speechContextInstance.phrases_.mutableCopyWithCapacity(speechContextInstance.phrases_.isEmpty() ? 10 : speechContextInstance.phrases_.size() * 2);
            }
            speechContextInstance.phrases_.addAll(wordsToMatch);
            SpeechContext speechContext = speechContextBuilder.build();
            RecognitionConfig.addSpeechContexts(config, speechContext);
        }

        // Opens the bidirectional call with the shared responseObserver; responses arrive
        // asynchronously on gRPC threads.
        requestObserver = ClientCalls.asyncBidiStreamingCall(speechClient.channel.newCall(SpeechGrpc.getStreamingRecognizeMethod(), speechClient.callOptions), responseObserver);

        final StreamingRecognitionConfig smessage = new StreamingRecognitionConfig();
        StreamingRecognitionConfig.setConfig(smessage, config);
        // Interim results let listeners see partial text before isFinal is true.
        smessage.interimResults_ = true;
        smessage.singleUtterance_ = true;

        final StreamingRecognizeRequest streamingRecognizeRequest = new StreamingRecognizeRequest();
        StreamingRecognizeRequest.setStreamingConfig(streamingRecognizeRequest, smessage);

        // The first message on the stream carries only the configuration; every later message from
        // sendAudio carries only audio.
        requestObserver.onNext(streamingRecognizeRequest);
    }

    /**
     * Copies the first length bytes of the buffer into one audio request; if no stream is open,
     * the audio is dropped.
     */
    public void sendAudio(byte[] bytes, int length) {

        if (requestObserver == null) {
            return;
        }
        final StreamingRecognizeRequest request = new StreamingRecognizeRequest();
        ByteString audioContent = ByteString.copyFrom(bytes, 0, length);
        StreamingRecognizeRequest.setAudioContent(request, audioContent);
        requestObserver.onNext(request);
    }

    /**
     * Arms recognition only when voice is enabled and the standard view is active; resetting the
     * marker makes the next sample open a fresh stream.
     */
    @Override
    public void resetState() {
        if (!AppParamModel.getInstance().isGoogleVoiceEnabled()) return;
        if (!AppUtils.isStandardView()) {
            return;
        }
        synchronized (lock) {
            recognizing = true;
            lastSampleTime = Long.MAX_VALUE;
        }
    }

}
