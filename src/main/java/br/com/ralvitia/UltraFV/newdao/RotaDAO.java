/*
 * Keeps the seller's visit routes in ROTAS. clearRotas drops routes dated today or later that have
 * neither an order nor a justification. insertCollection adds incoming routes but skips any whose
 * route, partner and day are already stored, and findJustificativasByDate reads the justified
 * visits for one date. New rows are written with order and justification set to 0, which keeps
 * them within reach of clearRotas while those fields stay 0. The configuration is read once in the
 * constructor and supplies the seller id on each returned visit.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.DateUtil;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoDAO;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.ConfiguracaoValoresPOJO;
import br.com.ralvitia.UltraFV.model.Rota;
import br.com.ralvitia.UltraFV.model.RotaVendedor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RotaDAO extends AbstractDAO<Rota> {
    private Context context;
    /**
     * Loaded once at construction, so later configuration changes are not seen by this instance.
     */
    private ConfiguracaoValoresPOJO config;
    private ConfiguracaoDAO configuracaoDAO;
	private ReusableMethods m;
    public RotaDAO(Context context) {
        super(Rota.class, context, "ROTAS","ROTA");
		this.m = new ReusableMethods(context);
        this.context = context;
        this.configuracaoDAO = new ConfiguracaoDAO(context);
        this.config = configuracaoDAO.getConfiguracao();
    }

    public void clearRotas() throws Exception {
        // The substr positions read DATA as dd/MM/yyyy text and rebuild it as yyyyMMdd. That lets
        // a plain string comparison order by calendar day against SQLite's current date, where
        // 'now' is UTC. Past routes, and any with a non-zero PEDIDO or JUSTIFICATIVA, are kept.
        DatabaseManager.execSQL(context,"DELETE FROM ROTAS WHERE substr(DATA,7,4)||substr(DATA,4,2)||substr(DATA,1,2) >= strftime('%Y%m%d','now') AND PEDIDO = 0 AND JUSTIFICATIVA = 0");
    }

    @Override
    public void insertCollection(List<Rota> rotas) throws Exception {

        // For a null or empty list, nothing is read and no database is opened.
        if (rotas == null || rotas.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
			// Existing rows are loaded first, before the write transaction opens.
			List<Rota> rotasBanco = select("SELECT ROTA, DATA, PARCEIRO FROM ROTAS", new ICall<Rota>() {
				@Override
				public Rota bind(Cursor cursor) throws Exception {
					Rota rota = new Rota();
					rota.setRota(cursor.getInt(cursor.getColumnIndexOrThrow("ROTA")));
					rota.setParceiro(cursor.getInt(cursor.getColumnIndexOrThrow("PARCEIRO")));
					rota.setData(cursor.getString(cursor.getColumnIndexOrThrow("DATA")));
					System.out.println(rota.getParceiro());
					return rota;
				}
			});

			HashMap<String, Rota> rotasHashMap = new HashMap<>();

			for (Rota rota: rotasBanco) {

				// The key joins route, partner and the date, reparsed and reformatted to
				// dd/MM/yyyy, so the same day written in another text form still collides. For
				// example, route 12 for partner 345 gives a key starting with 12_345_.
				rotasHashMap.put(rota.getRota() + "_" + rota.getParceiro() + "_" + DateUtil.DateToString(DateUtil.StringToDate(rota.getData()), "dd/MM/yyyy")
						, rota);
			}

			db = DatabaseManager.getInstance(context).openDatabase();

			db.beginTransaction();


			for (Rota rota:rotas) {

				// Incoming routes are keyed the same way, and only unmatched ones are inserted.
				// CONFLICT_IGNORE also silently skips rows that break a table constraint.
				// Duplicates within the incoming list are never added to the map, so each one is
				// inserted unless the table rejects it.
				if(rotasHashMap.get(rota.getRota() + "_" +rota.getParceiro() + "_" + DateUtil.DateToString(DateUtil.StringToDate(rota.getData()), "dd/MM/yyyy")) == null) {
					db.insertWithOnConflict("ROTAS", null, getCV(rota), SQLiteDatabase.CONFLICT_IGNORE);
				}
			}

			// Without this call, for instance when an insert throws, endTransaction in the finally
			// block rolls back the whole batch.
			db.setTransactionSuccessful();


        } finally {
            // db stays null when the select or key building fails, because both happen before the
            // database is opened here.
            if (db != null) {
                db.endTransaction();
            }
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }


    /**
     * Every new route starts with PEDIDO "0", CODPEDIDO 0 and JUSTIFICATIVA 0, which are the
     * values clearRotas looks for. DATA passes through formataData before it is stored.
     */
    @Override
    protected ContentValues getCV(Rota rota) {
        ContentValues values = new ContentValues();

        values.put("ROTA", rota.getRota());
        values.put("DESCRICAO", rota.getDescricao());
        values.put("DATA", m.formataData(rota.getData()));
        values.put("PRIORIDADE_PARCEIRO", rota.getPrioridadeParceiro());
        values.put("PARCEIRO", rota.getParceiro());
        values.put("PRIORIDADE_CIDADE", rota.getPrioridadeCidade());
        values.put("CIDADE", rota.getCidade());
        values.put("PEDIDO", "0");
        values.put("CODPEDIDO", 0);
        values.put("JUSTIFICATIVA", 0);

        return values;
    }

    /**
     * Returns the visits on the given date whose JUSTIFICATIVA is above 0. DATA must match the
     * argument text exactly, so the date has to be in the stored format. Returns an empty list
     * when nothing matches and null if any step throws.
     */
    public List<RotaVendedor> findJustificativasByDate(String date){

        List<RotaVendedor> list = new ArrayList<>();
        this.dbGestao = DatabaseManager.getInstance(context).openDatabase();
        Cursor cursor = null;
        try{

            // The PEDIDO column is read under the alias MD5, and DATA fills both the route date
            // and the order date of each result.
            String SQL = "SELECT   \n" +
                    "ROTA,  \n" +
                    "DATA,  \n" +
                    "PRIORIDADE_PARCEIRO,  \n" +
                    "DATA_VISITA,  \n" +
                    "PRIORIDADE_CIDADE,  \n" +
                    "CIDADE,  \n" +
                    "JUSTIFICATIVA,  \n" +
                    "DATA,  \n" +
                    "CODPEDIDO,  \n" +
                    "VALOR_PEDIDO,  \n" +
                    "PEDIDO AS MD5,  \n" +
                    "PARCEIRO\n" +
                    "FROM ROTAS  \n" +
                    "WHERE DATA = ?  \n" +
                    "AND JUSTIFICATIVA > 0";

            cursor = dbGestao.rawQuery(SQL, new String[]{String.valueOf(date)});

            if(cursor.moveToFirst()){
                do{
                    RotaVendedor rotaVendedor = new RotaVendedor();
                    rotaVendedor.setRota(cursor.getString(cursor.getColumnIndexOrThrow("ROTA")));
                    rotaVendedor.setData(cursor.getString(cursor.getColumnIndexOrThrow("DATA")));
                    rotaVendedor.setPriodidadeParceiro(cursor.getInt(cursor.getColumnIndexOrThrow("PRIORIDADE_PARCEIRO")));
                    rotaVendedor.setDataVisita(cursor.getString(cursor.getColumnIndexOrThrow("DATA_VISITA")));
                    rotaVendedor.setPrioridadeCidade(cursor.getInt(cursor.getColumnIndexOrThrow("PRIORIDADE_CIDADE")));
                    rotaVendedor.setCodCidade(cursor.getInt(cursor.getColumnIndexOrThrow("CIDADE")));
                    rotaVendedor.setCodJustificativa(cursor.getInt(cursor.getColumnIndexOrThrow("JUSTIFICATIVA")));
                    rotaVendedor.setDataPedido(cursor.getString(cursor.getColumnIndexOrThrow("DATA")));
                    rotaVendedor.setNumPedido(cursor.getString(cursor.getColumnIndexOrThrow("CODPEDIDO")));
                    rotaVendedor.setValorPedido(cursor.getString(cursor.getColumnIndexOrThrow("VALOR_PEDIDO")));
                    rotaVendedor.setMd5(cursor.getString(cursor.getColumnIndexOrThrow("MD5")));
                    rotaVendedor.setCodParceiro(cursor.getInt(cursor.getColumnIndexOrThrow("PARCEIRO")));
                    // The seller id comes from the configuration cached at construction, not from
                    // the row.
                    rotaVendedor.setCodVendedor(config.getId());
                    list.add(rotaVendedor);
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
            return null;
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();
            DatabaseManager.closeAndRemoveCursor(cursor);
        }
        return list;
    }
}
