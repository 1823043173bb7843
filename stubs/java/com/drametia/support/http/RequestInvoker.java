package com.drametia.support.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Stand-in for the maker's HTTP helper: a form POST through Apache HttpClient that returns the
 * reply's text; the token goes in the "token" header. A server out of reach throws HttpRuntimeException.
 */
public class RequestInvoker {
	private final RequestConfig.Builder config = RequestConfig.custom();

	public void connectTimeOut(int ms) {
		config.setConnectTimeout(ms);
	}

	public void timeOut(int ms) {
		config.setSocketTimeout(ms);
	}

	public String post(String url, List<NameValuePair> form) {
		return post(url, form, null);
	}

	public String post(String url, List<NameValuePair> form, String token) {
		HttpPost post = new HttpPost(url);
		post.setConfig(config.build());
		post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
		if (token != null) {
			post.setHeader("token", token);
		}
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			return EntityUtils.toString(client.execute(post).getEntity(), StandardCharsets.UTF_8);
		} catch (IOException | RuntimeException e) {
			throw new HttpRuntimeException(e);
		}
	}
}
