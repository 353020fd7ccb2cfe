package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

public class Peso {

    public Peso() {
    }

    // Peso bruto = quantidade total (já multiplicada pela unidade de medida) x peso do produto
    //              + quantidade de embalagens x peso da embalagem
    public double calculaPesoBruto(double qtdTotal, double pesoProduto, double pesoEmbalagem, double qtdEmbalagens) {
        return (qtdTotal * pesoProduto) + (qtdEmbalagens * pesoEmbalagem);
    }

    public double calculaPeso(double quantidade, double peso) {
        return quantidade * peso;
    }

    // Unidade de medida padrão: a quantidade informada é de embalagens com qtdUnidadeMedida produtos cada
    public double calculaPesoUMPadrao(double quantidade, double qtdUnidadeMedida, double pesoEmbalagem, double pesoProduto) {
        return calculaPesoBruto(quantidade * qtdUnidadeMedida, pesoProduto, pesoEmbalagem, quantidade);
    }
}
