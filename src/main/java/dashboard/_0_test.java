/*
 * Solves y' = 4x − 2y with y(0) = 2 by the classical fourth-order Runge–Kutta method at the eleven
 * points x = 0, 0.2, …, 2.0. It prints x, k1 to k4 and y for each point, rounded to four decimals.
 * main must set y[0] and fill x before kfunc reads them.
 */
package dashboard;

public class _0_test {
    static double h=0.2;  //h=0.2
    static double y0=2; //y0=2
    static double[] x = new double[11];
    static double[] y = new double[11];
    /**
     * Row i holds the slopes used to step from point i−1 to point i, so row 0 and column 0 stay
     * zero.
     */
    static double[][] k = new double[11][5];
    //k[i][1~4]為K值
    static double func (double x,double y){ //y'()
        double yp=0;
        yp=4*x-2*y;
        return yp;
    }
    static void xfunc (){ //0~2的x值
        for( int i=0;i<11;i++){
            x[i] = i*h;
        }
    }
    static void yfunc (int i){ //Yn+1
        y[i] = y[i-1] + (k[i][1]+2*k[i][2]+2*k[i][3]+k[i][4])*h/6;
    }
    static void kfunc (){ //幫Yn+1找K值(包括Yn+1)
        // First step: k1 = −4, k2 = −2.8, k3 = −3.04 and k4 = −1.984, so y[1] = 2 − 17.664·0.2/6 =
        // 1.4112.
        for( int i=0;i<10;i++){
            k[i+1][1] = func(x[i],y[i]);
            k[i+1][2] = func(x[i]+(h/2),y[i]+h*k[i+1][1]/2);
            k[i+1][3] = func(x[i]+(h/2),y[i]+h*k[i+1][2]/2);
            k[i+1][4] = func(x[i]+h,y[i]+h*k[i+1][3]);
            yfunc(i+1);
        }

    }
    public static void main(String[] agrs){
        y[0]=y0;
        xfunc();
        kfunc();

        System.out.print('n');
        System.out.print('\t');
        System.out.print('x');
        System.out.print('\t');
        for(int i=1;i<5;i++){
            System.out.print("k");
            System.out.print(i);
            System.out.print('\t');
        }
        System.out.println('y');

        for(int i=0;i<11;i++){
            System.out.print(i);
            System.out.print('\t');
            System.out.print(Math.round(x[i]*10000.00)/10000.00);
            System.out.print('\t');
            for( int j=1;j<5;j++){
                System.out.print(Math.round(k[i][j]*10000.00)/10000.00);
                System.out.print('\t');
            }
            System.out.println(Math.round(y[i]*10000.00)/10000.00);
        }

    }
}
