/*
 * Runs one HTTP GET on an AsyncTask background thread and hands the outcome to one of two delegate
 * types, chosen by the constructor. runInBackground builds a fresh client with timeouts and
 * retries, can add basic-auth credentials, executes the request, and stores the status code and
 * body in fields. onPostExecute then reads those fields on the main thread and calls success with
 * the body only for status 200, and failure with the code otherwise. An instance can start only
 * once, as AsyncTask.execute allows a single run, and usePasswordAuth must be called before start.
 */
package com.nordevex;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class CatalogClientGetMethod extends AsyncTask<Void, Void, Void>{
	// platform hostname verifier, captured before any default is replaced
	private static final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	// state
	// threading stuff:
	Thread mThread;
	
	/**
	 * A new client is created on every run, so no connection state is shared between instances.
	 */
	DefaultHttpClient client;
	HttpGet request;		
	boolean useImageCache = false;
	String username = null;
	String password = null;

	/**
	 * Set by the constructor: true sends the result through binaryDelegate and byteResult, false
	 * through textDelegate and textResult; only the matching delegate is assigned.
	 */
	boolean isBinary;
	// originating info
	String getURL;
	CatalogClientTextDownloadDelegate textDelegate;
	CatalogClientBinaryDownloadDelegate binaryDelegate;
	
	// results
	int httpStatusCode;
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask orders those two
	 * steps, which is why these fields have no locking.
	 */
	String textResult;
	byte[] byteResult;
	
	public CatalogClientGetMethod(String getURL, CatalogClientBinaryDownloadDelegate delegate) {
		// A non-empty URL and a delegate are required, because onPostExecute calls the delegate
		// without checking it for null.
		SSAssert.Assert(getURL != null && getURL.length() > 0, "getURL"); 
		SSAssert.Assert(delegate != null, "delegate");
		this.getURL = getURL;
		this.binaryDelegate = delegate;
		this.isBinary = true;
	}
		
	public CatalogClientGetMethod(String getURL, CatalogClientTextDownloadDelegate delegate) {
		SSAssert.Assert(getURL != null && getURL.length() > 0, "getURL"); 
		SSAssert.Assert(delegate != null, "delegate");
		this.getURL = getURL;
		this.textDelegate = delegate;
		this.isBinary = false;
	}
	
	// set Password Auth Credentials
	public void  usePasswordAuth(String username, String password) {
		// Both values must be non-empty; a non-null username is what turns on the auth branch in
		// runInBackground.
		SSAssert.Assert(username != null && username.length()>0, "username");
		SSAssert.Assert(password != null && password.length()>0, "password");
		
		this.username = username;
		this.password = password;
	}
	
	// issue the http request
	public void start() {
		// execute runs doInBackground off the main thread and returns at once; calling start a
		// second time on the same instance throws IllegalStateException.
		this.execute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		runInBackground();
		return null;
	}
	
	public void runInBackground() {
		// initialize results
		textResult = null;
		byteResult = null;
		// Defaults to 500, so any exception that happens before a real status is read is reported
		// to the delegate as a failure.
		httpStatusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
		
		try
		{
			// Create new instance of HttpParams
            HttpParams params = new BasicHttpParams();
	        
	        // Set the timeout in milliseconds until a connection is established.
	        int timeoutConnection = 15000;
	        // 15 s to connect and 30 s of waiting for data; going past either throws, which leaves
	        // the status at 500.
	        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
	        // Set the default socket timeout (SO_TIMEOUT) 
	        // in milliseconds which is the timeout for waiting for data.
	        int timeoutSocket = 30000;
	        HttpConnectionParams.setSoTimeout(params, timeoutSocket);
	        
	        HttpConnectionParams
	        	.setStaleCheckingEnabled(params, true);
			
			
			 // get the default trust manager
			 TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());   
			 // A null KeyStore makes the factory use the platform's default trust store.
			 tmf.init((KeyStore)null);  
			
			 // Get hold of the default trust manager
			 X509TrustManager origTrustmanager = (X509TrustManager)tmf.getTrustManagers()[0];

			 // Wraps the default trust manager and forwards the client and server certificate
			 // checks to it.
			 TrustManager[] wrappedTrustManagers = new TrustManager[] 
           {   
             new X509TrustManager() 
             {
					public X509Certificate[] getAcceptedIssuers() {
						return null;
					}
					public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
						origTrustmanager.checkClientTrusted(certs, authType);
					}
			
					public void checkServerTrusted(X509Certificate[] certs,
							String authType) throws CertificateException {
						origTrustmanager.checkServerTrusted(certs, authType);
					}
             }
           };
				
							
        	 SSLContext sc = SSLContext.getInstance("SSL");   
        	 sc.init(null, wrappedTrustManagers, new SecureRandom());  
			 // Sets process-wide defaults, so every HttpsURLConnection in the app is affected, and
			 // they are set again on every run.
			 HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory()); 
        	 HostnameVerifier hostnameVerifier = new HostnameVerifier() {
     	        public boolean verify(String hostname, SSLSession session) {
     	          // Delegates to the verifier read into a static field at class load; if the
     	          // default were read here instead, then after the first run it would return this
     	          // same wrapper and call itself forever.
     	          return defaultHostnameVerifier.verify(hostname, session);
     	        }
        	 };
        	 HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        	// Set the http client params
			client = new DefaultHttpClient(params);
			// Retries up to 3 times on I/O failure; false means a request that has already been
			// sent is not retried.
			client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
		 
			// Init the request
			request = new HttpGet();
        	// A malformed URL throws URISyntaxException, which the catch below logs, so the
        	// delegate gets a failure with 500.
        	request.setURI(new URI(getURL));
        	String TAG = "CatalogClientGet";
        	Log.d(TAG, "HTTP GET  url = " + getURL);
        	
	        if (username != null) {
						// send basic auth credentials with the first request
						final HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() 
						{
							public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException
							{
								AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
								CredentialsProvider credsProvider = (CredentialsProvider)context.getAttribute(ClientContext.CREDS_PROVIDER);
								HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
								// Acts only while no scheme is set yet, and looks the credentials
								// up by the request's actual host and port, so a request to any
								// other host finds none and goes out unauthenticated.
								if (authState.getAuthScheme() == null) 
								{
									AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
									Credentials creds = credsProvider.getCredentials(authScope);
									if (creds != null) 
									{
										authState.setAuthScheme(new BasicScheme());
										authState.setCredentials(creds);
									}
								}
							}
						};
						// Index 0 puts it ahead of the client's other request interceptors.
						client.addRequestInterceptor(preemptiveAuth, 0);
			
	        	HttpHost targetHost;
	        	// Any occurrence of https in the URL, not only in the scheme, selects port 443 for
	        	// the credential scope.
	        	if(this.getURL.indexOf("https") > -1)
	        	{
	        		Log.d("CatalogClientGetMethod", "HTTPS!" + this.getURL);
	        		targetHost = new HttpHost("images.catalog.example", 443, "https");
	        	}
	        	else 
	        	{
	        		Log.d("CatalogClientGetMethod", "HTTP" + this.getURL);
	        		targetHost = new HttpHost("images.catalog.example", 80, "http");
	        	}
	        	
	        	
	        	CredentialsProvider provider = client.getCredentialsProvider();
	        	AuthScope scope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
	        	 UsernamePasswordCredentials upc = new UsernamePasswordCredentials(username, password);
	             // Stored before execute, which is when the interceptor reads them back from the
	             // provider.
	             provider.setCredentials(scope, upc);
	        }

			HttpResponse hres = client.execute(request);
			
			httpStatusCode = hres.getStatusLine().getStatusCode();
			
			// The body is read only for 200; any other code is passed on unchanged.
			if (httpStatusCode == HttpURLConnection.HTTP_OK) {
				InputStream inStream = hres.getEntity().getContent();

				if (this.isBinary) {
					byteResult = FileUtil.readBinaryStream(inStream);
					// A null from the reader turns the 200 into 400, so onPostExecute reports a
					// failure instead of asserting on a null body.
					if (byteResult == null)
						httpStatusCode = HttpURLConnection.HTTP_BAD_REQUEST;
				} else {
					textResult = FileUtil.readUTF8Stream(inStream);
					if (textResult == null)
						httpStatusCode = HttpURLConnection.HTTP_BAD_REQUEST;
				}
			}
		}
		catch(RuntimeException ex)
		{
		    // Aborts the request to release its connection, then rethrows so the unchecked error
		    // leaves doInBackground.
		    request.abort();
		    throw ex;
		} 
		catch (Exception ex) 
		{
			// Checked exceptions such as I/O errors, timeouts, a bad URI or TLS setup errors are
			// only logged, and the status keeps whatever value it had when the exception was
			// thrown.
			ex.printStackTrace();
		} 
		finally
		{
			// Clears the request on every path, while the client field is left as it is.
			request = null;
		}
	}
	
	public void cancel() {
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Runs on the main thread after runInBackground, and exactly one delegate method is called
		// per run.
		if (httpStatusCode == HttpURLConnection.HTTP_OK) {
			if (isBinary) {
				SSAssert.Assert(byteResult != null, "");
				binaryDelegate.downloadSuccess(byteResult);
			} else {
				SSAssert.Assert(textResult != null, "");
				textDelegate.downloadSuccess(textResult);
			}
		} else if (isBinary) {
			binaryDelegate.downloadFailure(httpStatusCode);
		} else {
			textDelegate.downloadFailure(httpStatusCode);
		}
	}
}
