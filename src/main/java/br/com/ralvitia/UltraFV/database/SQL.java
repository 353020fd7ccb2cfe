/*
 * SQL for the CALCULA_TRIBUTACOES row of CONFIGURACOES_LOCAIS: one statement inserts it as 'N'
 * unless present, and the other copies FV_CALCULAR_ST_IPI from PARAMETRO.
 */
package br.com.ralvitia.UltraFV.database;

public class SQL {

    /**
     * With no FV_CALCULAR_ST_IPI row, the subquery yields NULL, so VALOR is set to NULL.
     */
    public static final String UPDATE_CALCULA_TRIBUTACOES = "UPDATE OR IGNORE CONFIGURACOES_LOCAIS " +
            "SET VALOR = (SELECT VALOR FROM PARAMETRO WHERE PARAMETRO = 'FV_CALCULAR_ST_IPI') " +
            "WHERE PARAMETRO = 'CALCULA_TRIBUTACOES'";

    public static final String INSERT_CALCULA_TRIBUTACOES = "INSERT OR IGNORE INTO CONFIGURACOES_LOCAIS " +
            "(PARAMETRO, VALOR) " +
            "VALUES " +
            "('CALCULA_TRIBUTACOES', 'N');";
}
