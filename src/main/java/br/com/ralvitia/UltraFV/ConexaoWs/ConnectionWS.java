/*
 * Builds and sends SOAP 1.2 requests with ksoap2, and also copies a file from a URL to local
 * storage. The callURL overloads all end in the six-argument version. They fill in a 120 * 60 *
 * 1000 ms timeout and an empty SOAP action. The shortest overload first resolves the service URL
 * through VariavelConexaoWs.getConexao. checkLicence posts device fields to a fixed licence
 * endpoint and reads a RETORNO field from the JSON text it gets back.
 */
package br.com.ralvitia.UltraFV.ConexaoWs;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConnectionWS {
	/**
	 * Namespace of every request built by callURL; checkLicence uses its own namespace instead.
	 */
	private final String NAMESPACE = "http://www.ws-vendas.example/";
	
	public String callURL(Context context, String method, HashMap<String, String> params) throws Exception {
		// The cast requires context to be an Activity, or a ClassCastException is thrown before
		// any request. getConexao probes the internal URL, then the external one, and throws if
		// neither answers OK.
		VariavelConexaoWs variavelConexaoWs = new VariavelConexaoWs((Activity) context, context);
		String url = variavelConexaoWs.getConexao();

		return callURL(context, method, params, url);
	}

	public String callURL(Context context, String method, HashMap<String, String> params, String url) throws Exception {
		// 120 * 60 * 1000 = 7,200,000 ms, i.e. a two-hour timeout.
		return callURL(context, method, params, url, 120 * 60 * 1000, "");
	}

	public String callURL(Context context, String method, HashMap<String, String> params, String url, String soapAction) throws Exception {
		return callURL(context, method, params, url, 120 * 60 * 1000, soapAction);
	}

	/**
	 * Failures are swallowed only while the server version is below the minimum. With versaoMinima
	 * 5 and versaoWebAtual 3 it returns null; with versaoWebAtual 5 the exception is rethrown.
	 */
	public String callURLIgnoreException(Context context, String method, HashMap<String, String> params, String url, int versaoMinima, int versaoWebAtual) throws Exception {
		try {
			return callURL(context, method, params, url, 120 * 60 * 1000, "");
		} catch (Exception e) {
			if (versaoWebAtual >= versaoMinima) throw e;
		}
		return null;
	}

	public String callURL(Context context, String method, HashMap<String, String> params, String url, int timeOut, String soapAction) throws Exception {

		try {

			SoapObject request = new SoapObject(NAMESPACE, method);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

			// A null map sends the method with no parameters. HashMap has no defined order, so
			// parameters go out in keySet iteration order.
			if(params != null) {
				for (String key : params.keySet()) {
					request.addProperty(key, params.get(key));
				}
			}

			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE httpTransport = new HttpTransportSE(url, timeOut);
			httpTransport.call(soapAction, envelope);

			// A null response body gives null; otherwise the response is returned as text.
			return (envelope.getResponse()) == null ? null:envelope.getResponse().toString();
		} catch (Exception p) {
			// Any failure is rethrown with the method name prepended, e.g. "TesteConexao " plus
			// the message; the original exception is not attached as the cause.
			throw new Exception(method + " " + p.getMessage());
		}
	}
	
	/**
	 * Returns true only after the whole body is written; any exception prints its trace and
	 * returns false. The body is copied in 1024-byte chunks until read returns -1.
	 */
	public boolean downloadFileFromUrl(Context context, String urlStr, String targetFileName) {

		 try {	 
		        int count;
		 
		            URL url = new URL(urlStr);
		            URLConnection conn = url.openConnection();
		            conn.connect();
		            InputStream input = new BufferedInputStream(url.openStream(), 8192);
		            OutputStream output = new FileOutputStream(targetFileName);
		 
		            byte data[] = new byte[1024];

		            while ((count = input.read(data)) != -1) {
		                output.write(data, 0, count);
		            }
		 
		            output.flush();
		            output.close();
		            input.close();
		            
		            return true;
		    
		    
		    } catch (Exception e) {
		        e.printStackTrace();
			}
		    
		    return false;		
	}  
	
	
	/**
	 * Missing keys in params send null values. Any failure, whether network, cast, JSON parsing or
	 * a missing RETORNO, returns "1".
	 */
	public String checkLicence(HashMap<String, String> params) throws Exception {

		final String METHOD_NAME_TESTECONEXAO = "GravarDispositivoAcesso";	
		
		final String URL_ULTRAATUALIZADOR_FV = "http://licencas.example:8180/wsAtualizador/atualizador.asmx";				
		
		try {

			SoapObject request = new SoapObject("http://licencas.example/", METHOD_NAME_TESTECONEXAO);

			request.addProperty("mac", params.get("mac"));
			request.addProperty("versao_so", params.get("versao_so"));
			request.addProperty("cnpj", params.get("cnpj"));
			request.addProperty("sistema", params.get("sistema"));
			request.addProperty("codVendedor", params.get("codVendedor"));

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);


			 HttpTransportSE httpTransport = new HttpTransportSE(URL_ULTRAATUALIZADOR_FV, 5000);
			httpTransport.call("http://licencas.example:8180/wsAtualizador/" + METHOD_NAME_TESTECONEXAO, envelope);
			
			SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
			
			// Stripping brackets turns a one-element JSON array such as [{...}] into a single
			// object. A reply holding several objects would then fail to parse and yield "1".
			String jsonString = response.toString().replace("[", "");
			jsonString = jsonString.replace("]", "");
			JSONObject json = new JSONObject(jsonString);
			String retorno = json.getString("RETORNO");
			
			return retorno;
			
		} catch (Exception p) {
			return "1";
		}
	}
	
}
