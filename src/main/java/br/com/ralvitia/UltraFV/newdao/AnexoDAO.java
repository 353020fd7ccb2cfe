/*
 * Stores product attachment rows in ANEXOS and reads them back by product, by attachment id, or
 * deletes them by id. Inserts go through the base class via getCV. The lookup methods build SQL by
 * concatenating integer arguments, then copy the same five columns from each cursor row into a new
 * Anexo.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Anexo;

import java.util.ArrayList;
import java.util.List;

public class AnexoDAO extends AbstractDAO <Anexo>{
    private Context context;
    public AnexoDAO(Context context) {
        super(Anexo.class, context, "ANEXOS", "ANEXO_ID");
        this.context = context;
    }

    @Override
    protected ContentValues getCV(Anexo anexo) {
        final ContentValues cv = new ContentValues();
        cv.put("ANEXO_ID", anexo.getAnexoID());
        cv.put("ARQUIVO", anexo.getArquivo());
        cv.put("CODPRODUTO", anexo.getCodProduto());
        cv.put("CODPRODUTO_CLAS", anexo.getCodProdutoClas());
        cv.put("CLASSIFICACAO", anexo.getClassificacao());
        return cv;
    }

    /**
     * A codProdutoClas of 0 drops the CODPRODUTO_CLAS filter, so all classifications of the
     * product match. Standard mode returns at most one row, either main image or image. The query
     * has no ORDER BY, so when both exist SQLite picks which row comes back. Otherwise every
     * attachment of the product is returned. A product with no matches gives an empty list.
     */
    public List<Anexo> findAnexos(int codProduto, int codProdutoClas, boolean modoPadrao){
        //If modoPadrão = True, será carregado as imagens com classificação "IMAGEM" ou " IMAGEM PRINCIPAL"

        final List<Anexo> anexos = new ArrayList<>();
        String sql = "";
        if (modoPadrao){ //SQL padrão
            if (codProdutoClas == 0) {
                sql = "SELECT * FROM ANEXOS A WHERE A.CODPRODUTO = " + codProduto + " AND ((A.CLASSIFICACAO = 'IMAGEM PRINCIPAL') OR (A.CLASSIFICACAO = 'IMAGEM')) LIMIT 1";
            }else {
                sql = "SELECT * FROM ANEXOS A WHERE A.CODPRODUTO = " + codProduto
                        + " AND A.CODPRODUTO_CLAS = " + codProdutoClas
                        + " AND ((A.CLASSIFICACAO = 'IMAGEM PRINCIPAL') OR (A.CLASSIFICACAO = 'IMAGEM')) LIMIT 1";
            }
        }else { //Caso não seja modoPadrão, manter sql sem o limit classificação
            if (codProdutoClas == 0) {
                sql = "SELECT * FROM ANEXOS A WHERE A.CODPRODUTO = " + codProduto;
            } else {
                sql = "SELECT * FROM ANEXOS A WHERE A.CODPRODUTO = " + codProduto
                        + " AND A.CODPRODUTO_CLAS = " + codProdutoClas;
            }
        }
        Cursor cursor = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            cursor = dbGestao.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    Anexo anexo = new Anexo();
                    anexo.setAnexoID(cursor.getInt(cursor.getColumnIndexOrThrow("ANEXO_ID")));
                    anexo.setArquivo(cursor.getString(cursor.getColumnIndexOrThrow("ARQUIVO")));
                    anexo.setCodProduto(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO")));
                    anexo.setCodProdutoClas(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO_CLAS")));
                    anexo.setClassificacao(cursor.getString(cursor.getColumnIndexOrThrow("CLASSIFICACAO")));
                    anexos.add(anexo);
                } while (cursor.moveToNext());
            }
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
            DatabaseManager.closeAndRemoveCursor(cursor);
        }
        return anexos;
    }
    /**
     * Always returns an Anexo. When no row matches, the object is freshly constructed and left
     * unset rather than null.
     */
    public Anexo findById(int anexoId){
        Anexo anexo = new Anexo();
        Cursor cursor = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            String sql = "SELECT ANEXO_ID, ARQUIVO, CODPRODUTO, CODPRODUTO_CLAS, CLASSIFICACAO FROM ANEXOS WHERE ANEXO_ID = " + anexoId;
            cursor = dbGestao.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                anexo.setAnexoID(cursor.getInt(cursor.getColumnIndexOrThrow("ANEXO_ID")));
                anexo.setArquivo(cursor.getString(cursor.getColumnIndexOrThrow("ARQUIVO")));
                anexo.setCodProduto(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO")));
                anexo.setCodProdutoClas(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO_CLAS")));
                anexo.setClassificacao(cursor.getString(cursor.getColumnIndexOrThrow("CLASSIFICACAO")));
            }
        }finally {
            DatabaseManager.closeAndRemoveCursor(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return anexo;
    }
    /**
     * Executes outside any transaction; deleting an id that does not exist affects no rows and
     * raises no error.
     */
    public void deleteAnexos(int anexoId){
        String sql = "DELETE FROM ANEXOS WHERE ANEXO_ID = " + anexoId;
        try{
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            dbGestao.execSQL(sql);
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }
}
