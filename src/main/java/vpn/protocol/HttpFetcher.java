/*
 * Downloads the body of a URL as one string over a performance-instrumented connection. If reading
 * fails, it returns whatever text was read up to that point, or an empty string if nothing was
 * read.
 */
package vpn.protocol;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class HttpFetcher {
	
	/**
	 * 获取文本内容
	 * @param urlStr	URL地址
	 * @return	返回某URL的文本信息
	 */
	public static String fetchText(String urlStr){
		String text = "";
		
		URL url = null;
		
		InputStream is = null;
		InputStreamReader insr = null;
		BufferedReader br = null;
		
		try {
			if(!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
				urlStr = "http://" + urlStr;
			}
			url = new URL(urlStr);
			is = ((URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection())).getInputStream();
			insr = new InputStreamReader(is);
			br = new BufferedReader(insr);
			String data = null;
			
			while((data = br.readLine()) != null){
				// readLine strips line endings, so lines are joined with no separator; the reader
				// decodes with the platform default charset.
				text += data;
			}
		} catch (Exception e) {
			return text;
		} finally{
			try {
				br.close();
				insr.close();
				is.close();
			} catch (Exception e2) {
			}
		}
		
		return text;
	}
}
