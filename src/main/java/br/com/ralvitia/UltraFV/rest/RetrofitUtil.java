/*
 * Builds a Retrofit client from locally stored settings. Each call reads the server address and
 * port again, and Jackson converts request and response bodies.
 */
package br.com.ralvitia.UltraFV.rest;

import android.content.Context;

import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Essa classe centraliza o processo de criacao da instancia Retrofit.
 */
public class RetrofitUtil {

	public static Retrofit getInstance(Context context) throws Exception {

		ConfiguracaoLocalDAO configuracaoLocalDAO = new ConfiguracaoLocalDAO(context);

		// Missing settings fall back to empty strings, so the URL can lack a host or port. The
		// fixed suffix ends in "/", which Retrofit needs to resolve relative paths such as
		// "pedidos".
		String servidor = "http://"
				+ configuracaoLocalDAO.findValorByParamDefault("WS_API_REST_IP", "") + ":"
				+ configuracaoLocalDAO.findValorByParamDefault("WS_API_REST_PORTA", "")
				+ "/WsUltraREST/res/";

		return new Retrofit.Builder().baseUrl(servidor).addConverterFactory(JacksonConverterFactory.create()).build();
	}
}
