package br.com.ralvitia.UltraFV.ConexaoWs;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Downloads the table data for a seller and branch as one Base64 reply and stores it as a gzip
 * file.
 */
public class TabelasZIPConexaoWs implements Serializable{

	private static final long serialVersionUID = 1L;

	String METHOD_NAME_TESTE = "BuscaTabelasZIP";
	public Activity activity;
	public Context context;
	
	public TabelasZIPConexaoWs(Context context, Activity activity){
		this.context = context;
		this.activity = activity;
	}
	
	/**
	 * The result is either the Base64 payload, the fixed marker reply, or an error message.
	 */
	public String downloadDadosZip(String dataHora, int codVendedor, int codFilial, String URL_WEBSERVICE, String dataHoraCidade){

		//MONTA OBJETO DE ACORDO COM O METHOD_NAME
		SoapObject request = new SoapObject(VariavelConexaoWs.NAMESPACE, METHOD_NAME_TESTE);
				
		//PASSA OS FILTROS DA BUSCA COMO PARAMETROS DO SERVIDOR
		request.addProperty("dataHoraIni", dataHora.toString());
		request.addProperty("codVendedor", codVendedor);
		request.addProperty("idFilial", codFilial);
		request.addProperty("dataHoraCidade", dataHoraCidade);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;

			//DEFINE QUE A ENTRADA DE DADOS SERA NESTE SOAPOBJECT
			envelope.setOutputSoapObject(request);

			//MONTA ENDERECO E TIMEOUT (6 MINUTOS) PARA QUE A ACTION ACONTEÇA
			HttpTransportSE httpTransport = new HttpTransportSE(URL_WEBSERVICE, 6*10*6000);
				

		try {
			
			httpTransport.call("", envelope);
			
			//CAPTURA SE EXISTIU ALGUM RETORNO DO SERVIDOR
			SoapPrimitive resultsRequest = (SoapPrimitive) envelope.getResponse();

			String tabelasString = resultsRequest.toString();

			// o retorno vem em Base64; grava o conteudo decodificado no arquivo de cadastros
			if(tabelasString.toString().compareTo("RVJSTw==") != 0){

				byte[] data1 = Base64.decode(tabelasString, Base64.DEFAULT);

				// This overwrites any previous Cadastros.gz. The Ultra/Dados folder must already
				// exist, or FileOutputStream throws FileNotFoundException.
				File f = new File(this.context.getExternalFilesDir(""), "Ultra/Dados/Cadastros.gz"); // Cria o objeto do arquivo

				FileOutputStream out;
				try {
					out = new FileOutputStream(f);
					out.write(data1);
					out.flush();
					out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return e.getMessage(); //erro
				} catch (IOException e) {
					e.printStackTrace();
					return e.getMessage(); //erro
				}
			}

			return resultsRequest.toString();
		
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage(); //erro
		}
	}
}
