/*
 * Converts a product's unit-of-measure record into column values for the UNIDADEMEDIDA table,
 * keyed by CODIGO. Every field is copied as given except the package weight, which is parsed into
 * a number.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.model.UnidadeMedida;

public class UnidadeMedidaDAO extends AbstractDAO<UnidadeMedida> {
    private Context context;

    public UnidadeMedidaDAO(Context context) {
        super(UnidadeMedida.class, context, "UNIDADEMEDIDA", "CODIGO");
        this.context = context;
    }

    @Override
    protected ContentValues getCV(UnidadeMedida obj) {
        ContentValues cv = new ContentValues();

        cv.put("CODIGO", obj.getCodigo());
        cv.put("CODIGOPRODUTO", obj.getCodigoProduto());
        cv.put("UNITMEDIDA", obj.getUnitMedida());
        cv.put("DESCUNITMEDIDA", obj.getDescUnitMedida());
        cv.put("QUANTIDADE", obj.getQuantidade());
        cv.put("PRECO", obj.getPreco());
        cv.put("UND_PADRAO", obj.getUndPadrao());
        cv.put("LIBERAR_INTERNET", obj.getLiberarInternet());

        ReusableMethods m = new ReusableMethods(context);
        String pesoEmbalagem;
        // If the getter throws, "0" is used, and it is still parsed by formataPreco below.
        try {
            pesoEmbalagem = obj.getPesoEmbalagem();
        } catch (Exception e) {
            pesoEmbalagem = "0";
        }
        // A null or blank weight stores 0d, and any other value is parsed by formataPreco, so both
        // branches put a number rather than the raw text.
        cv.put("PESO_EMBALAGEM", pesoEmbalagem != null && pesoEmbalagem.trim().length() > 0 ? m.formataPreco(pesoEmbalagem) : 0d);

        return cv;
    }
}
