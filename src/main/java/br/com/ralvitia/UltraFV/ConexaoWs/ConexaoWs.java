package br.com.ralvitia.UltraFV.ConexaoWs;

import android.app.Activity;
import android.content.Context;

import br.com.ralvitia.UltraFV.util.Params;

import java.util.Arrays;

public class ConexaoWs {

	private static final String METHOD_NAME_TESTECONEXAO = "TesteConexao";
	private static final String METHOD_NAME_RETORNARWEBS = "RetornarWebs";
	public Context context;
	public Activity activity;

	public ConexaoWs(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	//Testa o web informado: retorna "OK" ou a mensagem do erro
	public String testeConexao(int codigoVendedor, String senha, String url) {
		try {
			Params param = new Params();
			param.setParams(Arrays.asList("codigo", "senha"), Arrays.asList(String.valueOf(codigoVendedor), senha));

			return new ConnectionWS().callURL(context, METHOD_NAME_TESTECONEXAO, param.getParams(), url, 5*1000, "");
		} catch (Exception e) {
			//ConnectionWS coloca o nome do método antes da mensagem
			String mensagem = e.getMessage();
			if (mensagem != null && mensagem.startsWith(METHOD_NAME_TESTECONEXAO + " ")) {
				mensagem = mensagem.substring(METHOD_NAME_TESTECONEXAO.length() + 1);
			}
			return mensagem;
		}
	}

	//Busca os web services (interno e externo) do cnpj no web configurado
	public String RetornarWebs(String cnpj) throws Exception {
		String url = new VariavelConexaoWs(activity, context).getConexao();

		Params param = new Params();
		param.setParams(Arrays.asList("cnpj"), Arrays.asList(cnpj.replaceAll("[^0-9]", "")));

		return new ConnectionWS().callURL(context, METHOD_NAME_RETORNARWEBS, param.getParams(), url);
	}
}
