package br.com.ralvitia.UltraFV.rest.interfaces;

import br.com.ralvitia.UltraFV.downloadserver.PedidoGestao;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/*
 * Essa interface define URLs para acesso relacionados a pedidos Montadas com anotacoes do Retrofit
 *
 */
public interface PedidoService {

	/**
	 * This path is resolved against the Retrofit base URL. The whole list is sent as one JSON
	 * request body.
	 */
	@POST ("pedidos")
	Call<List<PedidoGestao>> insert(@Body List<PedidoGestao> pedidos );
}
