/*
 * Imports orders received from the management server as JSON into the local PEDIDOS table.
 * parseToList turns the JSON text into PedidoGestao objects. insertOrUpdate writes them in one
 * transaction, using getPedidoIdByMd5 to decide for each order whether a local row already exists.
 * Existing orders get their quantities, billed value and identifiers refreshed, while new ones get
 * a full header marked as sent and concluded. Item rows are not written here.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.downloadserver.PedidoGestao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gerencia CRUD do objeto PedidoGestao na base do Pocket.
 */
public class PedidoGestaoDAOOld {
	private static final String TABELA_PEDIDOS = "PEDIDOS";
	private static final String TABELA_PRODUTOS_PEDIDOS = "PRODUTOS_PEDIDOS";
	private final Context context;
	private SQLiteDatabase dbGestao;

	//DAO
	private PedidosDAO pedidosDAO;

	private ReusableMethods m;
	
	/**
	 * The context must be an Activity, because it is cast to one for PedidosDAO; any other Context
	 * throws ClassCastException.
	 */
	public PedidoGestaoDAOOld(Context ctx){
		context = ctx;
		m = new ReusableMethods(ctx);
		pedidosDAO = new PedidosDAO(ctx, (Activity) context);
	}
	
	/**
	 * Dates in the JSON are parsed with the yyyy-MM-dd pattern; malformed JSON passes Gson's
	 * exception to the caller.
	 */
	public List<PedidoGestao> parseToList(String json) throws Exception{
		Gson gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd")
				.create();
		
		List<PedidoGestao> lista = gson.fromJson(json, new TypeToken<List<PedidoGestao>>() {}.getType());
		
		return lista;
	}
	
	/**
	 * All orders are written in one transaction. The catch rethrows, so endTransaction runs
	 * without the success mark, every change from this call is rolled back, and the exception
	 * reaches the caller.
	 */
	public void insertOrUpdate(List<PedidoGestao> lista) throws Exception{
		
		try {
			
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            dbGestao.beginTransaction();
            
            for(PedidoGestao p : lista){
            	
            	// A non-null id means the order already exists locally and only the update columns
            	// are written; null leads to a new row.
            	Long idPedido = getPedidoIdByMd5(p);
            	
            	ContentValues cv = new ContentValues();

            	  //UPDATE
 	        	if(idPedido != null) {
 	        		
 	        		cv.put("CODPEDIDO", idPedido);
 	        		cv.put("MD5", p.getMd5());
 	        		// Quantities are stored as text with four decimals and money with two.
 	        		// String.format uses the default locale, so the decimal separator follows the
 	        		// device settings.
 	        		cv.put("QTD_PEDIDO", String.format("%.4f", m.formataPreco(p.getQtdPedido())));
 	        		cv.put("QTD_FATURADO", String.format("%.4f", m.formataPreco(p.getQtdFaturado())));
					cv.put("QTD_EXPEDIDO", String.format("%.4f", m.formataPreco(p.getQtdExpedido())));
					cv.put("QTD_CANCELADO", String.format("%.4f", m.formataPreco(p.getQtdCancelado())));
					cv.put("QTD_AEXPEDIR", String.format("%.4f", m.formataPreco(p.getQtdAExpedir())));
					cv.put("QTD_SUBSTITUIDO", String.format("%.4f", m.formataPreco(p.getQtdSubstituido())));
					cv.put("FORMA_INCLUSAO", p.getFormaInclusao());
 	        		cv.put("VALOR_BRUTO_FATURADO", String.format("%.2f", m.formataPreco(p.getValorBrutoFaturado())));
					
					cv.put("NUM_PEDIDO", p.getNumPedido());
					cv.put("PEDIDO_ID_GESTAO", p.getPedidoIdGestao());
					
					//ATUALIZA CABEÇALHO
					dbGestao.updateWithOnConflict(TABELA_PEDIDOS, cv, "CODPEDIDO = ?", new String[]{String.valueOf(idPedido)}, SQLiteDatabase.CONFLICT_REPLACE);
					
					//ATUALIZA ITENS: Sem tratamento
				}
	        	
 	        	//INSERT
 	        	else {
 	        		
				//CABEÇALHO
				cv.put("CODPEDIDO", pedidosDAO.buscaCodigoMaximo());
				cv.put("MD5",p.getMd5()); 
				cv.put("CODPARCEIRO",p.getParceiro()); 
				cv.put("DATA",p.getData()); 
				cv.put("DATAENTREGA", p.getDataEntrega());
				cv.put("VALORPRODUTO",String.format("%.2f", m.formataPreco(p.getValorProduto())));
				cv.put("VALORDESCONTO",String.format("%.2f", m.formataPreco(p.getValorDesconto()))); 
				cv.put("VALORTOTAL",String.format("%.2f", m.formataPreco(p.getValorTotal()))); 
				cv.put("CODCONDICAORECEBIMENTO",p.getCodCondRec()); 
				// Imported orders are marked as sent, concluded and answered OK.
				cv.put("ENVIADO","S"); 
				cv.put("CODFORMA",p.getCodForma()); 
				cv.put("PEDIDOCONCLUIDO","S"); 
				cv.put("CODTABELAPRECO",p.getCodTabelaPreco()); 
				cv.put("RETORNO","OK"); 
				cv.put("STATUS",p.getStatus()); 
				cv.put("CODOPERACAO",p.getCodOperacao()); 
				
				double percentualDesconto;
				// valorProduto here is read from getValorDesconto, and the percentage is taken
				// over total plus discount. For example, discount 10 and total 90 give 10 / (90 +
				// 10) * 100 = 10. If either value is zero or negative, the percentage is 0.
				double valorProduto = m.formataPreco(p.getValorDesconto());
				double valorTotal = m.formataPreco(p.getValorTotal());
				
				if(valorProduto > 0 && valorTotal > 0)
					percentualDesconto = (valorProduto/(valorTotal + valorProduto)) * 100;
				else
				    percentualDesconto = 0;
				
				cv.put("PERCENTUAL_DESCONTO",ReusableMethods.formataPrecoDoubleToString(percentualDesconto, 2, false));
				cv.put("FORMA_INCLUSAO",p.getFormaInclusao());
				cv.put("SITUACAO_PEDIDO",p.getSituacaoPedido());
				cv.put("FLEX", "0,00");
				cv.put("OBSERVACAO", "");
				cv.put("EMAILCLIENTE", "");
				
				cv.put("NUM_PEDIDO", p.getNumPedido());
				cv.put("PEDIDO_ID_GESTAO", p.getPedidoIdGestao());
				cv.put("VALOR_ST", p.getValorST());
				cv.put("VALOR_IPI", p.getValorIPI());

				dbGestao.insertWithOnConflict(TABELA_PEDIDOS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            	}
            }
            
            dbGestao.setTransactionSuccessful();
            
        } catch (Exception e) {
        	throw e;
        } finally {
            dbGestao.endTransaction();    
            DatabaseManager.getInstance(context).closeDatabase();
        }
	}

	/**
	 * Looks up the local CODPEDIDO by MD5 when that is non-empty, and otherwise by
	 * PEDIDO_ID_GESTAO. Returns the first match, or null when nothing matches or the query throws.
	 */
	public Long getPedidoIdByMd5(PedidoGestao p){
		
		try {
			
			dbGestao = DatabaseManager.getInstance(context).openDatabase();
			
			String sql = "";
			String[] args = null;
			
			//Busca pedido pelo MD5
			if(p.getMd5() != null && !p.getMd5().equals("")) {
				sql = "select codpedido as ID from pedidos where md5 = ?";
				args = new String[]{p.getMd5()};
			}
			
			//Busca pedido pelo PEDIDO_ID_GESTAO
			else {
				sql = "select codpedido as ID from pedidos where pedido_id_gestao = ?";
				args = new String[]{String.valueOf(p.getPedidoIdGestao())};
			}
		
			Cursor c = dbGestao.rawQuery(sql, args);
					
			if(c.moveToFirst())
				return c.getLong(c.getColumnIndexOrThrow("ID"));
			
		}catch (Exception e){
			return null;
		}

		return null;
	}

}
