/*
 * Drives GsonRequest.parseNetworkResponse directly with hand-built Volley NetworkResponses. Each
 * test checks the returned Response and the RequestStatusEvent posted on the default EventBus. The
 * test object registers before each test and unregisters after, so events holds only what one
 * test's parse posted. The RequestParams passed in comes back on that event as the same object.
 */
package com.rennevan.visit.http;

import static org.junit.Assert.*;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Every answer of the backend goes through GsonRequest: parsed into the response bean, then a status event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GsonRequestTest {
    private final List<RequestStatusEvent> events = new ArrayList<>();

    /**
     * EventBus calls this for each RequestStatusEvent on the posting thread. Registering the
     * object requires a public onEvent method like this one.
     */
    public void onEvent(RequestStatusEvent e) {
        events.add(e);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private Response<NewBaseResponseBean> parse(String body, RequestParams params) {
        // Method 1 is Volley's POST. Only the returned Response and the posted event are checked,
        // so the URL and the empty header map play no part in the result.
        GsonRequest<NewBaseResponseBean> request = new GsonRequest<>(1, "http://127.0.0.1/zapi/x",
                Collections.<String, String>emptyMap(), NewBaseResponseBean.class, null, null, params);
        // The body bytes are UTF-8 and the Content-Type header names the same charset, so the
        // non-ASCII statusText can be decoded back to the expected string.
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json; charset=UTF-8")));
    }

    @Test
    public void bodyIsParsedIntoTheBeanAndEndsWithSuccess() {
        RequestParams params = new RequestParams();
        Response<NewBaseResponseBean> r = parse("{\"status\":0,\"statusText\":\"成功\",\"ts\":42}", params);
        assertTrue(r.isSuccess());
        assertEquals("成功", r.result.statusText);
        assertEquals(42L, r.result.ts);
        // A parse posts exactly one event here: the success end, carrying the very params object
        // passed in.
        assertEquals(1, events.size());
        assertEquals(RequestStatusEvent.STATUS_REQUEST_END_SUCCESS, events.get(0).requestStatus);
        assertSame(params, events.get(0).requestParams);
    }

    @Test
    public void emptyBodyEndsWithError() {
        parse("", new RequestParams());
        // An empty body still posts an event, and events.get(0) relies on at least one being
        // there. Its status is the error end, not success.
        assertEquals(RequestStatusEvent.STATUS_REQUEST_END_ERROR, events.get(0).requestStatus);
    }

    @Test
    public void malformedBodyIsAParseError() {
        Response<NewBaseResponseBean> r = parse("{not json", new RequestParams());
        // Malformed JSON yields a failed Response. This test checks no event.
        assertFalse(r.isSuccess());
    }
}
