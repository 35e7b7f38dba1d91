/*
 * Posts a signed unified-order request as XML with Volley and hands the response text to a
 * Listerner. The order info is signed first and then serialized, so the sign field is part of the
 * body.
 */
package com.rennevan.visit.pay.weixin;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.thoughtworks.xstream.XStream;

public class NetWorkFactory
{


	public static void UnfiedOrder(Context context, OrederSendInfo info, final Listerner listerner,String key)
	{
		/** 生成签名 **/
		info.setSign(WXpayUtils.genSign(info,key).toUpperCase());

		/** 将请求参数封装成xml **/
		XStream stream = new XStream();
		stream.alias("xml", OrederSendInfo.class);
		String xml = stream.toXML(info);
		// XStream writes underscores in field names as double underscores; this turns them back
		// into single ones.
		xml=xml.replaceAll("__","_");
		final String body = xml;

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.mch.weixin.qq.com/pay/unifiedorder",
				new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				// Removes CDATA markers so the listener receives element values as plain text.
				String xml = response.replaceAll("<!\\[CDATA\\[","").replaceAll("]]>","");
				listerner.Success(xml);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				listerner.Faiulre(error.toString());
			}
		}) {
			@Override
			public byte[] getBody() {
				return body.getBytes();
			}
		};

		// Each call creates a new request queue.
		Volley.newRequestQueue(context).add(stringRequest);


	}


	
	public interface Listerner {
		void Success(String result);
		void Faiulre(String msg);
	}



	
}
