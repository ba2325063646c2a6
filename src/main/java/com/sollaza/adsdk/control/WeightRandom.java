/*
 * Picks one of three labels, A, B or C, at random with odds proportional to the three weights
 * passed to getRandomForInters. initData rebuilds the shared categories list on each call. The
 * chooser then sums the weights, draws a number below the sum and walks the list to find whose
 * range holds it.
 */
package com.sollaza.adsdk.control;

import com.sollaza.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightRandom {

    List<WeightCategory> categories=new ArrayList<WeightCategory>();
    private Random random = new Random();


    public String getRandomForInters(int weightA, int weightB, int weightC){
        initData(weightA,weightB,weightC);
        Integer randomNumber;//存储随机数
        Integer weightSum = 0;//总概率
        Integer index = 0;//权重起始值
        for (WeightCategory category : categories) { //遍历权重，得到总的权重值
            weightSum += category.getWeight();
        }
        // If every weight is zero the sum is 0, and nextInt(0) would throw, so an empty string is
        // returned instead.
        if (weightSum <= 0) {//验证总权重是否正常
            Log.d("ASCSDK_AD", "Error: weightSum="+weightSum.toString());
            return "";
        } else {
            // Example: weights 1, 2, 3 become 10, 20, 30 with sum 60; draws 0–9 give A, 10–29 give
            // B and 30–59 give C, while a zero weight has an empty range and is never picked.
            randomNumber = random.nextInt(weightSum);//得到随机数
            for (WeightCategory category : categories) {//遍历权重
                if (index <= randomNumber
                        && randomNumber < index + category.getWeight()) {
                    Log.d("ASCSDK_AD", "This Random Category is " + category.getCategory());
                    return category.getCategory();
                }
                index += category.getWeight();
            }
        }
        return "";
    }

    public void initData(int weightA,int weightB,int weightC){
        categories.clear();

        // 优先级 这个权重 就会高一点。
        WeightCategory cA = new WeightCategory("A",weightA*10);
        WeightCategory cB = new WeightCategory("B",weightB*10);
        WeightCategory cC = new WeightCategory("C",weightC*10);

        categories.add(cA);
        categories.add(cB);
        categories.add(cC);
        Log.d("ASCSDK_AD", "This total weightSum A =  " + cA.getWeight());
        Log.d("ASCSDK_AD", "This total weightSum B =  " + cB.getWeight());
        Log.d("ASCSDK_AD", "This total weightSum C =  " + cC.getWeight());
    }

}
