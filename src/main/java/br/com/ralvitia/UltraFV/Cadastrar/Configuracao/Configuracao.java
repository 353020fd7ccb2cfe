/*
 * Rebuilds the shared configuration menu and its stored values from the CONFIGURACAO table of the
 * app database. selecionaConfiguracao opens the database and reads the table. Only when the table
 * has at least one row does it clear both static lists in VariavelConfiguracao, add the fixed menu
 * entries in code order and store the first row's values. The database is closed before returning.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Configuracao;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.model.ConfiguracaoMenuPOJO;
import br.com.ralvitia.UltraFV.model.ConfiguracaoValoresPOJO;

public class Configuracao {
    public Context context;
    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String NOME_CONFIGURACAO = "CONFIGURACAO";
    public Activity activity;
    /**
     * Supplies the HABILITAR_REPESAGEM_FV parameter that decides whether the taxation entry is
     * listed.
     */
    private ParametrosDAO parametrosDAO;

    public Configuracao(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        parametrosDAO = new ParametrosDAO(context);
    }

    public void selecionaConfiguracao(){
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, 0, null);
        // The column order here fixes the indices read below: 0 CONFIGURACAO, 1 ID and 3 FILIAL
        // are read as ints, the rest as strings.
        Cursor cursor = dbGestao.query(NOME_CONFIGURACAO, new String[]{"CONFIGURACAO", "ID", "SENHA", "FILIAL", "AGRUPAMENTO", "PARCEIRO", "WSINTERNO", "WSEXTERNO", "LIKE", "TELAPRODUTO"}, null, null, null, null, null);

        // With an empty table nothing is cleared, so both lists keep whatever an earlier call put
        // in them.
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            // Clearing first keeps repeated calls from appending duplicate entries.
            VariavelConfiguracao.configuracaoMenuPOJO.clear();
            VariavelConfiguracao.configuracaoValoresPOJO.clear();

            // Entries go in code order starting at 1; ConfiguracaoAdapter relies on Backup and
            // Restaurar landing at positions 5 and 6 and uses code minus 1 for the other entries.
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(1,"Vendedor","","S","Identificação do vendedor"));
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(2,"Seleção","","S","Prioridade na seleção"));
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(3,"Web Service","","S","Configuração do endereço do Web Service"));
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(4,"Tamanho da Fonte","","S","Configuração de fontes do sistema"));
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(5,"Outros","","S","Configuração do sistema"));
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(6,"Backup","","S","Efetuar cópia do banco de dados"));
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(7,"Restaurar","","S","Restaurar banco de dados"));
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(8,"Impressão","","S","Imprimir pedidos automaticamente"));
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(9,"Produtos","","S","Configurações de Produtos"));
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(10,"Pedidos","","S","Configurações de Pedidos"));
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(11,"Catálogo","","S","Configurações do catálogo de produtos"));

            // The taxation menu is hidden when re-weighing is enabled
            String HABILITAR_REPESAGEM_FV = parametrosDAO.getValorParametro("HABILITAR_REPESAGEM_FV");
            if(!HABILITAR_REPESAGEM_FV.equals("S")){
                VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(12,"Tributações","","S","Habilitar/Desabilitar cálculo de ST e IPI"));
            }

            // Empresa keeps code 13 even when code 12 is skipped, so codes and positions can
            // differ.
            VariavelConfiguracao.configuracaoMenuPOJO.add(new ConfiguracaoMenuPOJO(13,"Empresa","","S","Configurações da Empresa"));

            // Only the first row is read; any further rows are ignored.
            VariavelConfiguracao.configuracaoValoresPOJO.add(new ConfiguracaoValoresPOJO(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9)));
        }

        cursor.close();
        dbGestao.close();
    }
}
