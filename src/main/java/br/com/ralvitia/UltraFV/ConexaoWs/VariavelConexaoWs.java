/*
 * Resolves which web service URL to use and exposes connection state shared by other classes.
 * getConexao loads the stored configuration and sends a TesteConexao call with the seller code and
 * password, first to the internal URL and then to the external one. It returns the first URL that
 * answers OK and throws otherwise. getFilialTrabalho and getUrlDownloadFile both start from
 * getConexao. The static NAMESPACE and erroConexao are read and set by other classes.
 */
package br.com.ralvitia.UltraFV.ConexaoWs;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.DAO.ConfiguracaoDAO;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.ConfiguracaoValoresPOJO;
import br.com.ralvitia.UltraFV.util.Params;

import java.util.Arrays;

public class VariavelConexaoWs{

	private ConfiguracaoDAO configuracaoDAO;
	private ConexaoWs conexaoWs;
	public Activity activity;
	public Context context;
	public SQLiteDatabase dbGestao;
	public String NOME_BANCO = "UltraGestaoFV.db";
	public String TABELA_CONFIGURACAO = "CONFIGURACAO";
	private String METHOD_NAME_TESTECONEXAO = "TesteConexao";
	public static String NAMESPACE = "http://www.ws-vendas.example/";
	/**
	 * Set to true by SincronizaPedidosConexaoWs on send failures; nothing in the code shown here
	 * sets it back to false.
	 */
	public static boolean erroConexao = false;
	
	public VariavelConexaoWs(Activity activity, Context context){
		this.activity = activity;
		this.context = context;
		this.configuracaoDAO = new ConfiguracaoDAO(context);
		this.conexaoWs = new ConexaoWs(context, activity);
	}
	
	/**
	 * Reads the first row of CONFIGURACAO by column position: tipo 1 takes column 6 and tipo 2
	 * takes column 7. Any other tipo, an empty table or an error returns "". The positions depend
	 * on the column order behind SELECT *.
	 */
	public String buscaConexao(int tipo){
		Cursor c = null;
		String web = "";
		String webInterno = "";
		String webExterno = "";
		dbGestao = DatabaseManager.getInstance(context).openDatabase();

		try {
			c = dbGestao.rawQuery("SELECT * FROM " + TABELA_CONFIGURACAO, null);
			if (c.moveToFirst()){

				switch (tipo) {
					case 1: // INTERNO
							//CONFIGURACAO_WS_INTERNO
							webInterno = c.getString(6);
							web = webInterno;
						break;
					case 2: // EXTERNO

							//CONFIGURACAO_WS_EXTERNO
							webExterno = c.getString(7);
							web = webExterno;
						break;
				}//Fim do Switch
			}
		} catch (Exception p) {
			 p.printStackTrace();
		} finally {
			 // Closes through the manager in finally, so each openDatabase call is paired with a
			 // close even when the query fails.
			 DatabaseManager.getInstance(context).closeDatabase();
			 if(c!=null)
			 c.close();
		}

		return web;
	}
	
	public String getConexao() throws Exception {

		ConfiguracaoValoresPOJO configuracaoValoresPOJO = configuracaoDAO.getConfiguracao();

		if (configuracaoValoresPOJO == null) {
			throw new IllegalArgumentException("Não foi possível carregar as configurações!\nVerifique");
		}

		String webInterno = configuracaoValoresPOJO.getWsInterno();
		String webExterno = configuracaoValoresPOJO.getWsExterno();

		// Only both URLs being null is rejected. A single null URL still reaches callURL, whose
		// failure is caught below as a message.
		if (webInterno == null  && webExterno == null){
			throw new IllegalArgumentException("Web não informado!");
		}

		ConnectionWS c = new ConnectionWS();
		Params param = new Params();

		param.setParams(Arrays.asList("codigo", "senha"), Arrays.asList(String.valueOf(configuracaoValoresPOJO.getId()), configuracaoValoresPOJO.getSenha()));

		String response = "Web não testado";
		try {
			//verifica o interno
			response = c.callURL(context, METHOD_NAME_TESTECONEXAO, param.getParams(), webInterno, 5*1000, "");
		} catch (Exception e) {
			response = e.getMessage();
		}

		// Case-insensitive, so "ok" also selects the internal URL and skips the external probe.
		if(response.equalsIgnoreCase("OK")){
			return webInterno;
		}

		try {
			//se o interno não funcionar verifica no externo
			response = c.callURL(context, METHOD_NAME_TESTECONEXAO, param.getParams(), webExterno, 5*1000, "");
		} catch (Exception e) {
			response = e.getMessage();
		}

		if(response.equalsIgnoreCase("OK")){
			return webExterno;
		} else {
			throw new RuntimeException("Não foi possível conectar ao Webservice. \nTente Novamente. \nCaso persista a mensagem verifique o caminho do web, usuário e senha nas configurações.");
		}

	}

	public int getFilialTrabalho() throws Exception {

		// Probes the connection first, so this throws the same errors as getConexao before asking
		// for the branch.
		String url = getConexao();

		ConfiguracaoValoresPOJO cv = configuracaoDAO.getConfiguracao();

		ConnectionWS connectionWS = new ConnectionWS();

		Params params = new Params();

		String method = "Filial_Trabalho";

		String json = "";

		params.setParams(Arrays.asList("codVendedor", "senhaVendedor"), Arrays.asList(String.valueOf(cv.getId()), cv.getSenha()));
		json = connectionWS.callURL(context, method, params.getParams(), url, 5*1000, "");

		// The reply must be plain digits; any other text throws NumberFormatException.
		return Integer.parseInt(json);

	}

	public String getUrlDownloadFile() throws Exception {

		return getConexao().toLowerCase().replaceAll("/wsultra.asmx", "");
	}
}
