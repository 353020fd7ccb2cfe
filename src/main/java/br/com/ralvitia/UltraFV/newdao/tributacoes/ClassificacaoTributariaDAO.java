/*
 * Looks up the first CLASSIFICACAO_TRIBUTARIA row that fits a set of fiscal criteria and turns
 * ClassificacaoTributaria models into column values for the base DAO. getCt opens the database
 * through the DatabaseManager singleton and builds one SQL query. Fiscal group and operation must
 * match exactly. The other criteria match a row either by equal value or because the row leaves
 * that column null or empty, so such rows act as wildcards. The row with the lowest first column
 * wins. The database is closed in every case, and any failure yields null.
 */
package br.com.ralvitia.UltraFV.newdao.tributacoes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.tributacoes.ClassificacaoTributaria;
import br.com.ralvitia.UltraFV.newdao.AbstractDAO;

public class ClassificacaoTributariaDAO extends AbstractDAO<ClassificacaoTributaria> {
    public ClassificacaoTributariaDAO(Context context) {
        super(ClassificacaoTributaria.class, context, "CLASSIFICACAO_TRIBUTARIA", null);
        this.context = context;
    }

    /**
     * Kept so getCt can reach the DatabaseManager singleton; it is assigned only after the super
     * call.
     */
    private Context context;

    /**
     * Each key is the same column name that getCt reads back, so renaming a column means changing
     * both places.
     */
    @Override
    protected ContentValues getCV(ClassificacaoTributaria model) {

        ContentValues cv = new ContentValues();

        cv.put("SEQ_PESQUISA", model.getSequencia());
        cv.put("CODTRIBUTACAO", model.getTributacao());
        cv.put("CODOPER", model.getOperacao());
        cv.put("GRUPO_FISCAL", model.getGrupoFiscal());
        cv.put("REGIME_ESTADUAL", model.getRegimeEstadual());
        cv.put("UF_EMITENTE", model.getUfEmitente());
        cv.put("UF_DESTINO", model.getUfDestino());
        cv.put("PESSOA_FJ", model.getPessoaFj());
        cv.put("CODFILIAL_EMITENTE", model.getFilialEmitente());
        cv.put("PERC_CTM_ST", model.getPercCtmST());
        cv.put("IDN_ST_USO_CONSUMO", model.getIdnUsoConsumo());
        cv.put("MARGEM_CALCULO_ST", model.getMargemST());
        cv.put("IDNIPI_TRIBUTADO", model.getIdnIpiTributado());
        cv.put("IDN_CADPRO", model.getIdnCadPro());
        cv.put("TIPO_CREDENCIAL", model.getTipoCredencial());

        return cv;
    }


    /**
     * Returns the single best-matching classification, or null when no row matches or the query
     * throws.
     */
    public ClassificacaoTributaria getCt(
            Integer grupoFiscal,
            Integer codOper,
            String ufEmitente,
            String ufDestino,
            String pessoaFj,
            String regimeEstadual,
            String tipoCredencial,
            String idnCadpro
    ) {

        ClassificacaoTributaria ret = null;
        Cursor cursor = null;

        try {

            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            String sql = "";

            List<String> args = new ArrayList<String>();

            String regimeEst = "";

            // Null and empty both become "", and other values are trimmed, so " X " is bound as
            // "X".
            if (regimeEstadual != null) {
               if (regimeEstadual != null && regimeEstadual.isEmpty()) {
                   regimeEst = "";
               } else {
                   regimeEst = regimeEstadual.trim();
               }
            } else {
             regimeEst = "";
            }


            // an empty value is treated like a missing one
            if (idnCadpro != null) {
                // After this step idnCadpro is either null or non-empty, and that decides below
                // whether any placeholder is bound for it.
                if (idnCadpro != null && idnCadpro.isEmpty()) {
                    idnCadpro = null;
                }
            }

            // Both integers are pasted into the text, not bound; a null Integer becomes the
            // literal null, and "= null" is never true, so no row matches.
            sql += "select * from classificacao_tributaria ct where ct.grupo_fiscal = " + grupoFiscal + "\n";
            sql += "and ct.codoper = " + codOper + "\n";
            // Only uf_emitente has no wildcard, and String.valueOf turns a null argument into the
            // text "null".
            sql += "and (" + "ct.uf_emitente = ?)" +   "\n";
            args.add(String.valueOf(ufEmitente));
            sql += "and (" + "ct.uf_destino = ? or ct.uf_destino is null or ct.uf_destino = '')" +   "\n";
            args.add(String.valueOf(ufDestino));
            sql += "and (" + "ct.pessoa_fj = ? or ct.pessoa_fj is null or ct.pessoa_fj = '')" +   "\n";
            args.add(String.valueOf(pessoaFj));
            sql += "and (" + "ct.regime_estadual = ? or ct.regime_estadual is null or ct.regime_estadual = '')" + "\n";
            args.add(regimeEst);
            // Only a null column acts as a wildcard here; when tipoCredencial is null, "" is
            // bound, so rows holding '' match as well.
            sql += "and ((ct.tipo_credencial = ?) or (ct.tipo_credencial is null))" + "\n";
            args.add(tipoCredencial != null ? tipoCredencial : "");
            // With no idnCadpro the literal null is spliced in, so "null <> ''" is unknown and
            // only rows with idn_cadpro null pass. Otherwise the expression appears twice and
            // needs two bound copies. Example: "ISENTO" keeps only null rows, while "123" also
            // admits rows with 'S'.
            String idnCadproExpr = "null";
            if (idnCadpro != null) {
                idnCadproExpr = "?";
                args.add(idnCadpro);
                args.add(idnCadpro);
            }
            sql += "and ((ct.idn_cadpro is null) or (((" + idnCadproExpr + " <> '') and (" + idnCadproExpr + " <> 'ISENTO' )) and (ct.idn_cadpro = 'S')))" + "\n";
            // Order by 1 sorts on the table's first column, so among several matches only the
            // smallest there is returned.
            sql += "order by 1 limit 1 ";

            // The args list was filled in the same order as the ? marks appear, which the binding
            // relies on.
            cursor = dbGestao.rawQuery(sql, args.toArray(new String[0]));
            if (cursor.moveToFirst()) {
                ret = new ClassificacaoTributaria(
                        cursor.getInt(cursor.getColumnIndexOrThrow("SEQ_PESQUISA")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("CODTRIBUTACAO")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("GRUPO_FISCAL")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("CODOPER")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("CODFILIAL_EMITENTE")),
                        cursor.getString(cursor.getColumnIndexOrThrow("REGIME_ESTADUAL")),
                        cursor.getString(cursor.getColumnIndexOrThrow("UF_EMITENTE")),
                        cursor.getString(cursor.getColumnIndexOrThrow("UF_DESTINO")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("PERC_CTM_ST")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("MARGEM_CALCULO_ST")),
                        cursor.getString(cursor.getColumnIndexOrThrow("IDN_ST_USO_CONSUMO")),
                        cursor.getString(cursor.getColumnIndexOrThrow("IDNIPI_TRIBUTADO")),
                        cursor.getString(cursor.getColumnIndexOrThrow("TIPO_CREDENCIAL")),
                        cursor.getString(cursor.getColumnIndexOrThrow("IDN_CADPRO"))
                );
            }

        } catch (Exception e) {
            // Errors are only printed, so callers see the same null as for "no match".
            e.printStackTrace();
        } finally {
            if (cursor!=null) {
                cursor.close();
            }

            // Matches the openDatabase call above, and it also runs when the query throws.
            DatabaseManager.getInstance(context).closeDatabase();

        }

        return ret;

    }

}
