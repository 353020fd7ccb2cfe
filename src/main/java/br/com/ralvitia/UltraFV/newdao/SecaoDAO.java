/*
 * Reads and writes product sections in SECOES. Besides the AbstractDAO mapping, it lists the
 * sections that products actually use for a given group.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Secao;

import java.util.ArrayList;
import java.util.List;

public class SecaoDAO extends AbstractDAO<Secao> {
  private Context context;

  public SecaoDAO(Context context) {
    super(Secao.class, context, "SECOES", "CODIGO");
    this.context = context;
  }

  /**
   * Joining PRODUTOS_POCKET to SECOES keeps only sections referenced by at least one product, and
   * DISTINCT collapses the repeated rows produced when several products share a section. Returns
   * an empty list when nothing matches and null if the query fails.
   */
  public List<Secao> findByGroupCode(int code) {

    List<Secao> list = new ArrayList<>();
    Cursor cursor = null;

    try {

      this.dbGestao = DatabaseManager.getInstance(context).openDatabase();

      // The filter accepts sections of the requested group plus those whose CODGRUPO is null or 0.
      // A code of 0 makes the last term true and returns every used section. For code 7, sections
      // of group 7 and ungrouped sections are listed.
      String SQL = "SELECT  \n" +
              "DISTINCT CODIGO,\n" +
              "DESCRICAO,\n" +
              "QTD_CARACT_COLUNA,\n" +
              "CODGRUPO\n" +
              "FROM PRODUTOS_POCKET PP\n" +
              "INNER JOIN SECOES S ON PP.SECAO = S.CODIGO\n" +
              "WHERE CODGRUPO = " + code + " OR CODGRUPO IS NULL OR CODGRUPO = 0 OR 0 = " + code;

      System.out.println(SQL);

      cursor = dbGestao.rawQuery(SQL, null);

      if (cursor.moveToFirst()) {
        do {

          Secao secao = new Secao();
          secao.setCodigo(cursor.getInt(cursor.getColumnIndexOrThrow("CODIGO")));
          secao.setDescricao(cursor.getString(cursor.getColumnIndexOrThrow("DESCRICAO")));
          secao.setCodGrupo(cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO")));
          secao.setQtdCaractColuna(cursor.getInt(cursor.getColumnIndexOrThrow("QTD_CARACT_COLUNA")));


          list.add(secao);

        } while (cursor.moveToNext());
      }
    } catch (Exception e) {

      return null;

    } finally {

      DatabaseManager.getInstance(context).closeDatabase();
      DatabaseManager.closeAndRemoveCursor(cursor);
    }
    return list;
  }


  /**
   * Column names match the getters one to one, and CODIGO is the column given to the superclass.
   */
  @Override
  protected ContentValues getCV(Secao secao) {
    ContentValues values = new ContentValues();

    values.put("CODIGO", secao.getCodigo());
    values.put("DESCRICAO", secao.getDescricao());
    values.put("QTD_CARACT_COLUNA", secao.getQtdCaractColuna());
    values.put("CODGRUPO", secao.getCodGrupo());

    return values;
  }
}
