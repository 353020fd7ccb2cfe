/*
 * Checks the app's database and web-service versions against a server. It requests ip plus
 * /WebServiceStatus, reads the whole response as text, parses it as XML and reads the versao_ws
 * and versao_banco elements. verificaVersao returns true only when both equal the values passed
 * in, and false on any mismatch or exception, which it prints. getString supplies the text of the
 * first element with a given tag.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VerificaVersao {

    public Context context;
    public Activity activity;

    public VerificaVersao(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * versao and the server's versao_banco are compared as integers. The web-service versions are
     * compared after removing dots, so '2.1.0' is read as 210. A reply missing either tag makes
     * getString return null, parsing then throws, and the result is false.
     */
    public boolean verificaVersao(String versao, String wsVersao, String ip){
        try{
        URL url = new URL(ip+"/WebServiceStatus");

            HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while((line = bufferedReader.readLine())!=null){
                stringBuilder.append(line);
            }
            bufferedReader.close();
            InputSource is = new InputSource(new StringReader(stringBuilder.toString()));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Resposta vem da rede: bloqueia DOCTYPE/entidades externas quando o parser suporta
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();

            Document document = db.parse(is);
            Element element = document.getDocumentElement();

            String wsVersaoServidor = getString("versao_ws",element);
            int versao_banco = Integer.parseInt(getString("versao_banco",element));

            if(versao_banco==Integer.parseInt(versao)){
                if(Integer.parseInt(wsVersaoServidor.replace(".",""))==Integer.parseInt(wsVersao.replace(".","")))
                    return true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Searches all descendants of element, takes the first match and returns the value of its
     * first child node, which is the text when the element holds plain text. Returns null when the
     * tag is absent or the element is empty.
     */
    protected String getString(String tabName, Element element) {
        NodeList list = element.getElementsByTagName(tabName);
        if (list != null && list.getLength() > 0) {
            NodeList subList = list.item(0).getChildNodes();

            if (subList != null && subList.getLength() > 0) {
                return subList.item(0).getNodeValue();
            }
        }
        return null;
    }
}
