/*
 * Stores and reads visit routes in the ROTAS table of the local SQLite database. cadastraRotasPOJO
 * inserts a route from JSON only after verificaRotaCadastrada loads every stored six-field key and
 * cadastraRota finds no row with the same key. selecionaRotas fills the static listaRotas with one
 * date's routes, joined with partner and city data. gravarRota then updates a row chosen by its
 * index in that list, so selecionaRotas must run first. editarRota updates rows by order number
 * instead.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Rota;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RotasDAO {

    public Context context;
    public Activity activity;
    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_ROTAS = "ROTAS";
    /**
     * Timestamp pattern with milliseconds, used for DATA_VISITA by both update methods.
     */
    DateFormat dateMD5 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
    /**
     * Static, so every instance and caller shares the list that selecionaRotas fills and
     * gravarRota reads.
     */
    public static ArrayList<Rota> listaRotas = new ArrayList<Rota>();
    private HashMap<String, Rota> hashRotas;
    public static List<Rota> rotas;


    public RotasDAO(Context _context) {
        this.context = _context;
    }

    public RotasDAO(Context _context, Activity activity) {
        this.context = _context;
        this.activity = activity;
    }

    public void cadastraRotasPOJO(JSONObject rota) {
        try {

            // Loads the existing keys before any JSON field is read. An error here propagates to
            // the catch below, so nothing is inserted.
            rotas = verificaRotaCadastrada();

            ReusableMethods reusableMethods = new ReusableMethods(context, activity);
            String data = rota.getString("data").toString();
            // The date is normalised before both the duplicate check and the insert, so each
            // compares and stores the same formatted text.
            data = reusableMethods.formataData(data);

            // Any missing or non-integer JSON field throws a JSONException here or below. The
            // catch then skips the insert.
            boolean isPodeCadastrar = cadastraRota(rotas, rota.getInt("rota"), data, rota.getInt("prioridadeParceiro"), rota.getInt("parceiro"), rota.getInt("prioridadeCidade"), rota.getInt("cidade"));
            if (isPodeCadastrar) {
                dbGestao = context.openOrCreateDatabase(NOME_BANCO, 0, null);
                ContentValues values = new ContentValues();
                values.put("ROTA", rota.getInt("rota"));
                values.put("DESCRICAO", rota.getString("descricao").toString());
                values.put("DATA", data);
                values.put("PRIORIDADE_PARCEIRO", rota.getInt("prioridadeParceiro"));
                values.put("PARCEIRO", rota.getInt("parceiro"));
                values.put("PRIORIDADE_CIDADE", rota.getInt("prioridadeCidade"));
                values.put("CIDADE", rota.getInt("cidade"));
                // A new route starts with no order, code or justification. gravarRota and
                // editarRota fill these later.
                values.put("PEDIDO", "0");
                values.put("CODPEDIDO", 0);
                values.put("JUSTIFICATIVA", 0);
                dbGestao.insert(TABELA_ROTAS, null, values);
                dbGestao.close();
            }
        } catch (Exception e) {
            if (dbGestao != null) {
                dbGestao.close();
            }
        }
    }


    /**
     * Returns true only when no element of lista equals the given key on all six fields. For
     * example, with stored keys (rota 5, prioridades 1/2, parceiro 30, cidade 7) and (rota 5, …,
     * cidade 8), a call for cidade 8 returns false. The loop keeps scanning after a match. An
     * empty list gives true.
     */
    public boolean cadastraRota(List<Rota> lista, int rota, String data, int prioridadeParceiro,
                                            int parceiro, int prioridadeCidade, int cidade) {

        boolean isPodeCadastrar = true;
        for (Rota rot : lista) {

            if ((rot.getRota() == rota) &&
                    (rot.getData().equals(data)) &&
                    (rot.getPrioridadeParceiro() == prioridadeParceiro) &&
                    (rot.getParceiro() == parceiro) &&
                    (rot.getPrioridadeCidade() == prioridadeCidade) &&
                    (rot.getCidade() == cidade)) {
                isPodeCadastrar = false;
                System.out.println(" Lista RETURN FALSE ");
            }
        }
        System.out.println(" Lista ------------------------------------ ");
        return isPodeCadastrar;
    }

    /**
     * Returns every stored row's key fields, or an empty list when ROTAS has no rows. The cursor
     * and connection are released in finally even when the query throws. The exception still
     * reaches the caller.
     */
    public List<Rota> verificaRotaCadastrada() {

        Cursor cursor = null;
        List<Rota> lista;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            String sql = "SELECT ROTA, DATA, PRIORIDADE_PARCEIRO, PARCEIRO, PRIORIDADE_CIDADE, CIDADE" +
                    " FROM ROTAS";

            cursor = dbGestao.rawQuery(sql, null);
            lista = new ArrayList<Rota>();
            if (cursor.moveToFirst()) {
                do {
                    Rota rota = new Rota(cursor.getInt(0), cursor.getString(1), cursor.getInt(2),
                            cursor.getInt(3), cursor.getInt(4), cursor.getInt(5));
                    lista.add(rota);
                } while (cursor.moveToNext());
            }
        } finally {
            DatabaseManager.closeAndRemoveCursor(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return lista;
    }

    public void selecionaRotas(String data) {
        Cursor cursor = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            // Cleared first, so a failed query leaves the list empty rather than holding the
            // previous date's routes.
            listaRotas.clear();
            String sql = "SELECT R.ROTA, R.DESCRICAO, R.DATA, R.PRIORIDADE_PARCEIRO," +
                    " R.PARCEIRO, R.DATA_VISITA, R.PEDIDO, R.CODPEDIDO, R.VALOR_PEDIDO," +
                    " R.JUSTIFICATIVA, R.PRIORIDADE_CIDADE, R.CIDADE, P.RAZAO_SOCIAL," +
                    " P.FANTASIA, P.ENDERECO, P.TELEFONE, C.CIDADE, C.UF, R.STATUS, P.NUMERO" +
                    " FROM ROTAS R, PARCEIROS P, CIDADE C" +
                    " WHERE R.PARCEIRO = P.PARCEIROS AND R.CIDADE = C.CODIGO" +
                    " AND R.DATA = ?" +
                    " ORDER BY R.PRIORIDADE_CIDADE, R.PRIORIDADE_PARCEIRO;";
            System.out.println(sql);
            cursor = dbGestao.rawQuery(sql, new String[]{String.valueOf(data)});

            // alternates for every row added
            boolean linhaRotas = true;

            if (cursor.moveToFirst()) {
                do {
                    listaRotas.add(new Rota(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getInt(3),
                            cursor.getInt(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getInt(7),
                            cursor.getString(8),
                            cursor.getInt(9),
                            cursor.getInt(10),
                            cursor.getInt(11),
                            cursor.getString(12),
                            cursor.getString(13),
                            cursor.getString(14) + " - N: " + cursor.getString(19),
                            cursor.getString(15),
                            cursor.getString(16) + "/" + cursor.getString(17),
                            cursor.getInt(18),
                            linhaRotas
                    ));
                    linhaRotas = !linhaRotas;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
            DatabaseManager.closeAndRemoveCursor(cursor);
        }
    }

    /**
     * The caller owns db: it is neither opened nor closed here. posicao indexes listaRotas. An
     * index outside the list throws, and the catch prints it with no update. The six-field WHERE
     * clause uses the same key as cadastraRota, so it should match the one route shown at that
     * position.
     */
    public void gravarRota(SQLiteDatabase db, String pedido, int codPedido, String valorPedido, int posicao, int status) {
        try {
            ContentValues values = new ContentValues();
            Date myDate = new Date();
            String dataVisita = dateMD5.format(myDate);
            values.put("PEDIDO", pedido);
            values.put("JUSTIFICATIVA", 0);
            values.put("CODPEDIDO", codPedido);
            values.put("VALOR_PEDIDO", valorPedido);
            values.put("DATA_VISITA", dataVisita);
            values.put("STATUS", status);
            db.update("ROTAS", values, "ROTA = ? AND DATA = ? AND PRIORIDADE_PARCEIRO = ? AND PARCEIRO = ? AND PRIORIDADE_CIDADE = ? AND CIDADE = ?",
                    new String[]{String.valueOf(listaRotas.get(posicao).getRota()), listaRotas.get(posicao).getData(), String.valueOf(listaRotas.get(posicao).getPrioridadeParceiro()), String.valueOf(listaRotas.get(posicao).getParceiro()), String.valueOf(listaRotas.get(posicao).getPrioridadeCidade()), String.valueOf(listaRotas.get(posicao).getCidade())});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void editarRota(String numPedidoCloud, int codPedido, String valorPedido, String existePedido) {
        dbGestao = DatabaseManager.getInstance(context).openDatabase();
        ContentValues values = new ContentValues();
        int status;
        // "S" gives status 0. Any other value gives status 2.
        if (existePedido.equals("S")) {
            status = 0;
        } else {
            status = 2;
        }

        Date myDate = new Date();
        String dataVisita = dateMD5.format(myDate);

        values.put("CODPEDIDO", codPedido);
        values.put("JUSTIFICATIVA", 0);
        values.put("VALOR_PEDIDO", valorPedido);
        values.put("DATA_VISITA", dataVisita);
        values.put("STATUS", status);

        // Every row whose PEDIDO equals numPedidoCloud is updated. No match changes nothing.
        dbGestao.update("ROTAS", values, "PEDIDO = ?",
                new String[]{numPedidoCloud});

        dbGestao.close();
    }

    public HashMap<String, Rota> getHashRotas() {
        return hashRotas;
    }

}
