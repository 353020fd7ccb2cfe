/*
 * Stores sales discount-limit rules in the local SQLite table PARAM_DESCONTO_VENDA and picks the
 * rule that fits a sale. gravar replaces the whole table with a given list in one transaction.
 * find matches a sale context against the stored rules, treating zero, null, empty or 999 column
 * values as wildcards, and returns the best-ranked rule valid today. isParamDesconto reads a
 * setting through ParametrosDAO. Both database methods open the connection through DatabaseManager
 * and release it in finally.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.ParamDescontoVenda;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ParamDescontoVendaDAO {
    private SQLiteDatabase dbGestao;
    private final Context ctx;
    private final String TABELA = "PARAM_DESCONTO_VENDA";
    private String NOME_BANCO = "UltraGestaoFV.db";
    private ParametrosDAO parametroDAO;
    /**
     * Dates are written as yyyy-MM-dd text so that the plain string comparisons in find also
     * compare them in date order.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public ParamDescontoVendaDAO(Context context){
        ctx = context;
        parametroDAO = new ParametrosDAO(ctx);
    }

    public void gravar(List<ParamDescontoVenda> lista){

        // A null list leaves the table untouched, while an empty list still clears it.
        if(lista == null) return;

        try {

            dbGestao = DatabaseManager.getInstance(ctx).openDatabase();

            dbGestao.beginTransaction();

            // All rows are deleted first so the table ends up holding exactly the list. If any
            // later step throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so the old rows survive.
            dbGestao.delete(TABELA, null, null);

            for(ParamDescontoVenda pdv : lista){

                ContentValues cv = new ContentValues();
                cv.put("ID", pdv.getId());
                cv.put("TABELA", pdv.getTabela());
                cv.put("CODGRUPO", pdv.getGrupo());
                cv.put("PRODUTO", pdv.getProduto());
                cv.put("PRODUTO_CLAS", pdv.getProdutoClas());
                // A null start date makes format throw, which aborts and rolls back the whole
                // batch; only the end date may be null.
                cv.put("DTA_VIGENCIA_INI", dateFormat.format(pdv.getDataVigenciaIni()));
                cv.put("DTA_VIGENCIA_FIM", pdv.getDataVigenciaFim() != null ? dateFormat.format(pdv.getDataVigenciaFim()) : null);
                cv.put("OPERADOR", pdv.getOperador());
                cv.put("DSC_PARAM", pdv.getDescParam());
                cv.put("MARCA", pdv.getMarca());
                cv.put("TIPO_PARCEIRO", pdv.getTipoParceiro());
                cv.put("PRAZO_MEDIO", pdv.getPrazoMedio());
                cv.put("FORMA", pdv.getForma());
                cv.put("CODCONDREC", pdv.getCodCondRec());
                cv.put("CODFILIAL", pdv.getCodFilial());
                cv.put("PARCEIRO", pdv.getParceiro());
                cv.put("PERC_LIMITE_DESCONTO", pdv.getPercDesconto());

                dbGestao.insert(TABELA, null, cv);
            }

            dbGestao.setTransactionSuccessful();

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            dbGestao.endTransaction();
            DatabaseManager.getInstance(ctx).closeDatabase();
        }

    }

    /**
     * Returns true when POCKET_LIMITE_DESCONTO is empty or a number of zero or less, and false
     * otherwise. For example "0" gives true, "5" gives false, and "abc" makes parseInt throw,
     * which also gives false.
     */
    public boolean isParamDesconto(){

        try{

            String valorParam =  parametroDAO.getValorParametro("POCKET_LIMITE_DESCONTO");

            if(valorParam.equals(""))
                return true;

            if(Integer.parseInt(valorParam) <= 0)
                return true;

        }catch(Exception e){
            return false;
        }

        return false;
    }

    public ParamDescontoVenda find(ParamDescontoVenda p){

        if(p == null) return null;

        Cursor c = null;


        try{

            dbGestao = DatabaseManager.getInstance(ctx).openDatabase();

            // This changes the caller's object: a null brand becomes "" and single quotes are
            // stripped before the brand is bound.
            p.setMarca(p.getMarca() == null ? "" : p.getMarca().replace("'", ""));

            // Each filter accepts either the sale's value or a wildcard row. The group filter
            // accepts any of the three group levels. The ORDER BY ranks rows by descending
            // product, class, group and similar columns, then by the smallest prazo_medio and the
            // newest start date. LIMIT 1 keeps only the top row.
            String consulta = "select\n" +
                    "id,\n" +
                    "tabela,\n" +
                    "codgrupo,\n" +
                    "produto,\n" +
                    "produto_clas,\n" +
                    "prazo_medio,\n" +
                    "forma,\n" +
                    "codcondrec,\n" +
                    "perc_limite_desconto,\n" +
                    "parceiro\n" +
                    "from param_desconto_venda p\n" +
                    "where (p.produto = ? or produto = 0 or produto is null)\n" +
                    "and (p.produto_clas = ? or produto_clas = 0 or produto_clas is null)\n" +
                    "and (p.codgrupo = ? or p.codgrupo = ? or p.codgrupo = ? or codgrupo = 0 or codgrupo is null)\n" +
                    "and (p.prazo_medio = ? or prazo_medio = 999 or prazo_medio is null)\n" +
                    "and (p.tabela = ? or tabela = 0 or tabela is null)\n" +
                    "and (p.forma = ? or forma = 0 or forma is null)\n" +
                    "and (p.codcondrec = ? or codcondrec = 0 or codcondrec is null)\n" +
                    "and (p.parceiro = ? or parceiro = 0 or parceiro is null)\n" +
                    "and (p.marca = ? or marca = '' or marca is null)\n" +
                    "and (p.dta_vigencia_ini <= ?)\n" +
                    "and (p.dta_vigencia_fim is null or p.dta_vigencia_fim >= ?)\n" +
                    "order by p.produto DESC, p.produto_clas DESC, p.codgrupo DESC, p.tipo_parceiro DESC, \np.parceiro DESC, p.marca DESC, p.forma DESC, p.codcondrec DESC, p.codfilial DESC, p.prazo_medio, \np.DTA_VIGENCIA_INI DESC \n" +
                    "limit 1";

            // Today's date fills both validity placeholders. A rule applies only if it started on
            // or before today and has no end date or ends today or later.
            String hoje = dateFormat.format(new Date());
            // The order here must match the placeholders: product, class, three group levels,
            // prazo, table, forma, condition, partner, brand, then the two dates.
            String[] args = new String[]{
                    String.valueOf(p.getProduto()),
                    String.valueOf(p.getProdutoClas()),
                    String.valueOf(p.getGrupo()),
                    String.valueOf(p.getGrupoNivel2()),
                    String.valueOf(p.getGrupoNivel3()),
                    String.valueOf(p.getPrazoMedio()),
                    String.valueOf(p.getTabela()),
                    String.valueOf(p.getForma()),
                    String.valueOf(p.getCodCondRec()),
                    String.valueOf(p.getParceiro()),
                    String.valueOf(p.getMarca()),
                    hoje,
                    hoje
            };

            System.out.println(consulta);
            c = dbGestao.rawQuery(consulta, args);

            // A missing match returns null. The catch below also returns null on any error, so
            // callers see both cases the same way.
            if (!c.moveToFirst()) {
                return null;
            }

            // Only the selected columns are copied. Fields such as brand, dates and partner type
            // stay unset in the returned object.
            ParamDescontoVenda pv = new ParamDescontoVenda();
            pv.setId(c.getInt(c.getColumnIndexOrThrow("ID")));
            pv.setTabela(c.getInt(c.getColumnIndexOrThrow("TABELA")));
            pv.setGrupo(c.getInt(c.getColumnIndexOrThrow("CODGRUPO")));
            pv.setProduto(c.getInt(c.getColumnIndexOrThrow("PRODUTO")));
            pv.setProdutoClas(c.getInt(c.getColumnIndexOrThrow("PRODUTO_CLAS")));
            pv.setPrazoMedio(c.getInt(c.getColumnIndexOrThrow("PRAZO_MEDIO")));
            pv.setForma(c.getInt(c.getColumnIndexOrThrow("FORMA")));
            pv.setCodCondRec(c.getInt(c.getColumnIndexOrThrow("CODCONDREC")));
            // The discount percentage is read as text, not as a number.
            pv.setPercDesconto(c.getString(c.getColumnIndexOrThrow("PERC_LIMITE_DESCONTO")));
            pv.setParceiro(c.getInt(c.getColumnIndexOrThrow("PARCEIRO")));

            return pv;

        }catch (Exception e){
            return null;
        }finally {
            if (c != null) c.close();
            DatabaseManager.getInstance(ctx).closeDatabase();
        }

    }

}
